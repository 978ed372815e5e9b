package app.main

import app.preferences.PreferenceStore
import app1001.common.domain.model.safeMode.SafeModeActivationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import state.StateValue

/**
 * Family (safe) mode: whether it is on, kept in [preferenceStore] across starts, and the safe-mode
 * state the main screen shows.
 */
class FamilyModeController(private val preferenceStore: PreferenceStore) {

    private val mode = MutableStateFlow(preferenceStore.familyMode)

    /** Whether family mode is on, now and after every change. */
    val modeFlow: StateValue<Boolean> = object : StateValue<Boolean> {
        override val flow: StateFlow<Boolean> = mode.asStateFlow()
    }

    val safeModeState = MutableStateFlow(SafeModeActivationState(activateSafeMode = mode.value))

    /**
     * Turns family mode on or off and stores the choice. It can only be turned on while the
     * configuration offers safe mode ([safeModeEnabled]).
     */
    fun setFamilyMode(enabled: Boolean, safeModeEnabled: Boolean) {
        if (enabled && !safeModeEnabled) return
        preferenceStore.familyMode = enabled
        mode.value = enabled
        safeModeState.update { it.copy(activateSafeMode = enabled) }
    }

    /** The configuration's safe-mode setting: the family-mode switch is offered only while it is on. */
    fun updateSafeMode(safeModeEnabled: Boolean) {
        safeModeState.update { it.copy(showSafeModeSwitch = safeModeEnabled) }
    }
}
