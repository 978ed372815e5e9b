/*
 * Logs family-mode switch analytics chosen by showSafeModeSwitch, then asks the family-mode
 * controller to flip activateSafeMode, also passing the config's safeMode flag.
 */
package app.main

import app.analytics.analyticsTracker

internal suspend fun MainViewModel.toggleFamilyMode() {
    val controller = familyModeController
    val checkSafeMode = uiState.value.mikaConfig.safeMode
    val analyticsTracker = analyticsTracker()
    val state = controller.safeModeState
    if (state.value.showSafeModeSwitch) {
        analyticsTracker.track("switch_familymode_off")
    } else {
        analyticsTracker.track("switch_familymode_on")
        analyticsTracker.track("turn_on_familymode")
    }
    // With activateSafeMode false, this becomes setFamilyMode(true, checkSafeMode), and with it
    // true, setFamilyMode(false, checkSafeMode).
    controller.setFamilyMode(!state.value.activateSafeMode, checkSafeMode)
}
