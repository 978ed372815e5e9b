/*
 * Logs a click event, then sets activateSafeMode on the family-mode state, retrying the
 * compare-and-set until no concurrent update intervenes.
 */
package app.main

import app.analytics.analyticsTracker

internal fun MainViewModel.familyModeClicked() {
    analyticsTracker().track("family_mode_clicked")
    val state = familyModeController.safeModeState
    while (true) {
        val oldState = state.value
        val newState = oldState.copy(activateSafeMode = true)
        if (state.compareAndSet(oldState, newState)) break
    }
}
