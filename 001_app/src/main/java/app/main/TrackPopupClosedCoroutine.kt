/*
 * Records a popup-closed analytics event, choosing its name from the action's boolean, then writes
 * a preferences update to the popup DataStore.
 */
package app.main

import local.PopupPreferencesStore
import local.PopupPreferencesUpdate
import player.PlayerHelpers
import storage.updatePreferences

internal class TrackPopupClosedCoroutine(
    private val action: LaLigaPopupAction,
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        PlayerHelpers.getAnalyticsTracker()
            .track(if (action.value) "la liga_popup_closed_phase 2" else "got_it_liga_clicked")
        // The popup repository's store must be a PopupPreferencesStore for this cast to succeed.
        val popupStore = viewModel.subscriptionController.popupRepository.dataSource.store as PopupPreferencesStore
        updatePreferences(popupStore.dataStore, PopupPreferencesUpdate(2, null))
    }
}
