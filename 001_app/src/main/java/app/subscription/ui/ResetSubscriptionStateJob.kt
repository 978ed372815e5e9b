/*
 * Closes the cancel-subscription dialog, then reloads the latest subscription data.
 */
package app.subscription.ui

import kotlinx.coroutines.flow.update

internal suspend fun SubscriptionViewModel.resetSubscriptionState() {
    uiState.update { it.copy(showCancelSubscriptionDialog = false) }
    loadSubscriptionLatest()
}
