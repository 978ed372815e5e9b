/*
 * Fetches the active subscriptions and, whether the fetch succeeds or fails, clears
 * showSubscriptionRestoringDialog in the view model's state. ShowRestoringDialogEvent is sent only
 * when the fetch succeeds and returns at least one subscription.
 */
package app.subscription.ui

import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import kotlinx.coroutines.flow.update

suspend fun ManageSubscriptionViewModel.activeSubscriptionLoader() {
    val result: Result<ActiveSubscriptionResponse> = activeSubscriptionRepository.getActiveSubscriptions()
    if (result.isSuccess) {
        val subscriptionResponse: ActiveSubscriptionResponse = result.getOrNull() as ActiveSubscriptionResponse
        val isActiveSubEmpty: Boolean = subscriptionResponse.subscriptions.isEmpty()
        uiState.update {
            it.copy(
                showSubscriptionRestoringDialog = false,
            )
        }
        // The flag is cleared before the event is sent, so an empty result just closes the dialog.
        if (!isActiveSubEmpty) {
            sendEvent(ManageSubscriptionEvent.ShowRestoringDialogEvent)
        }
    }
    // A failure clears the flag but sends no event.
    if (result.exceptionOrNull() != null) {
        uiState.update {
            it.copy(
                showSubscriptionRestoringDialog = false,
            )
        }
    }
}
