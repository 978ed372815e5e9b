package app.cast

import androidx.compose.runtime.mutableStateOf
import cast.CastConnectionState
import cast.CastMediaStatus
import cast.CastPlaybackState
import castdevice.StandInCastDevice
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import cast.CastState as CastSessionState

/**
 * The Cast framework's state (a CastState constant) as a flow, and the session with the receiver's
 * media status as [sessionStateFlow]. Without a [castContext] (the framework can't reach a device,
 * as under Robolectric) the stand-in cast device is followed instead.
 */
class CastManager(val castContext: CastContext?) {

    private val castState = MutableStateFlow(castContext?.castState ?: CastState.NO_DEVICES_AVAILABLE)

    val castStateFlow: StateFlow<Int> = castState.asStateFlow()

    private val sessionState = MutableStateFlow(CastSessionState())

    val sessionStateFlow: StateFlow<CastSessionState> = sessionState.asStateFlow()

    /** The receiver's playback as the main screen keeps it (CastSessionSync and CastStatusSync). */
    val playbackState = mutableStateOf(CastPlaybackState.IDLE)

    /** The stand-in device's state, followed while this manager is kept. */
    private val deviceChanged: () -> Unit = {
        val device = StandInCastDevice
        val state = when {
            device.isConnected -> CastState.CONNECTED
            device.name != null -> CastState.NOT_CONNECTED
            else -> CastState.NO_DEVICES_AVAILABLE
        }
        castState.value = state
        sessionState.value = CastSessionState(connectionOf(state), null, CastMediaStatus(device.playerState))
    }

    init {
        castContext?.addCastStateListener { state ->
            castState.value = state
            val session = castContext.sessionManager.currentCastSession
            sessionState.value = CastSessionState(
                connectionOf(state),
                session,
                CastMediaStatus(session?.remoteMediaClient?.mediaStatus?.playerState ?: CastMediaStatus().playerState),
            )
        }
        if (castContext == null) {
            StandInCastDevice.listen(deviceChanged)
            deviceChanged()
        }
    }

    private fun connectionOf(state: Int) = when (state) {
        CastState.CONNECTED -> CastConnectionState.CONNECTED
        CastState.CONNECTING -> CastConnectionState.CONNECTING
        else -> CastConnectionState.NOT_CONNECTED
    }
}
