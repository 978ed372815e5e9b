/*
 * Keeps a shared playback state in step with the cast session. When no connection and no session
 * exist it always forces IDLE; otherwise it only resets to IDLE when the session is suspended or
 * disconnected while the receiver still reports PLAYING.
 */
package app.feature.actions

import androidx.compose.runtime.MutableState
import cast.CastConnectionState
import cast.CastPlaybackState
import cast.CastPlayerState
import cast.CastState
import kotlinx.coroutines.CoroutineScope

class CastSessionSync(
    val session: CastState,
    val state: MutableState<CastPlaybackState>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val castSession = session.castSession
        if (session.connectionState != CastConnectionState.NOT_CONNECTED || castSession != null) {
            // A suspended or disconnected session stops a playing cast
            if (castSession != null && castSession.isSuspended || castSession != null && castSession.isDisconnected) {
                // Both checks must hold, so a suspended session whose receiver reports any player
                // state other than PLAYING leaves the shared state untouched.
                if (state.value != CastPlaybackState.IDLE && session.mediaStatus.playerState == CastPlayerState.PLAYING) {
                    state.value = CastPlaybackState.IDLE
                }
            }
        } else {
            state.value = CastPlaybackState.IDLE
        }
    }
}
