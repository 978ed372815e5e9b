package app.feature.actions

import androidx.compose.runtime.IntState
import androidx.compose.runtime.State

/** The values PremiumGateAction reads from its Compose states. */
internal object PremiumGateState {
    /** Whether the user is signed in. */
    fun isVip(state: State<Boolean>): Boolean = state.value

    /** The user's packages (PremiumContentType's numbers). */
    fun contentType(state: IntState): Int = state.intValue
}
