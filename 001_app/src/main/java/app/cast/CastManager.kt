package app.cast

import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The Cast framework's state (a CastState constant) as a flow. Without a [castContext] (the
 * framework is unavailable) no device is ever available.
 */
class CastManager(val castContext: CastContext?) {

    private val castState = MutableStateFlow(castContext?.castState ?: CastState.NO_DEVICES_AVAILABLE)

    val castStateFlow: StateFlow<Int> = castState.asStateFlow()

    init {
        castContext?.addCastStateListener { state -> castState.value = state }
    }
}
