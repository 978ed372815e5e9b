/*
 * Waits 1500 ms, then sets the VPN modal flag in UI state and tracks its shown event.
 */
package app.main

import player.PlayerHelpers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

class DelayedResetJob(private val viewModel: MainViewModel) {
    suspend fun run() {
        delay(1500)
        viewModel.uiState.update { it.copy(showVpnModal = true) }
        PlayerHelpers.getAnalyticsTracker().track(MobileEvent.VPN_MODAL_SHOWN)
    }
}
