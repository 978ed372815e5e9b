/*
 * Passes a PreferenceEdit for the profile use case's preference store to zd.a_2.w, then sets
 * isGracePeriodAlertHidden to true in the screen state.
 */
package app.subscription.ui

import app.preferences.PreferenceEdit
import app.preferences.PreferenceStore
import kotlinx.coroutines.flow.update

internal suspend fun ManageSubscriptionViewModel.subscriptionStateUpdater() {
    val preferenceStore = subscriptionStatusRepository.localSource.store as PreferenceStore
    zd.a_2.w(preferenceStore.dataStore, PreferenceEdit(2, null))
    uiState.update {
        it.copy(
            isGracePeriodAlertHidden = true,
        )
    }
}
