/*
 * Reloads the latest subscriptions, picks the one whose id matches uiState's subscriptionId, and
 * derives the validity state to show, clearing any validity error and marking validity loaded.
 */
package app.subscription.ui

import app1001.common.domain.model.isp.SubscriptionValidityState
import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import kotlinx.coroutines.flow.update

internal suspend fun SubscriptionViewModel.refreshSubscriptionValidity() {
    // This is null when the load returns nothing or when no non-null entry has the matching id.
    val selectedSubscription = loadSubscriptionLatest()
        ?.subscriptions
        ?.filterNotNull()
        ?.firstOrNull { it.id == uiState.value.subscriptionId }
    // Auto-renew switched off on a subscription billed through the store
    val canCancel = selectedSubscription?.autoRenew == false &&
            SubscriptionPaymentMethod.isStoreBilling(selectedSubscription.paymentMethod)
    uiState.update {
        it.copy(
            validityState = when {
                // Canceled takes precedence; otherwise the matched item supplies its own validity
                // state, or Hidden is used when nothing matched.
                canCancel -> SubscriptionValidityState.Canceled
                else -> selectedSubscription?.let { item -> item.getSubscriptionValidityState(item) }
                    ?: SubscriptionValidityState.Hidden
            },
            showValidityError = false,
            isUserCanceledSubscription = canCancel,
            isValidityLoaded = true
        )
    }
}
