package app.subscription.ui

import app.subscription.ui.OperatorFlow as FlowTransform
import kotlin.coroutines.Continuation
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads the active subscription. The first one sets the shown item, subscription and package code;
 * with none, or when the load fails, the screen offers to subscribe.
 */
internal suspend fun ManageSubscriptionViewModel.loadNetworkData() {
    val result = activeSubscriptionRepository.getActiveSubscriptions()
    result.onSuccess { response ->
        val subscription = response.subscriptions.firstOrNull()
        uiState.update {
            if (subscription != null) {
                it.copy(
                    subscription = subscription,
                    manageSubscriptionItems = listOf(ActiveSubscriptionItem(subscription.type)),
                    subscriptionPackageCode = subscription.packageCode,
                )
            } else {
                it.copy(subscription = null, manageSubscriptionItems = listOf(NoSubscriptionItem, SubscribeItem))
            }
        }
    }
    result.exceptionOrNull()?.let { e ->
        uiState.update { it.copy(manageSubscriptionItems = listOf(NoSubscriptionItem, SubscribeItem)) }
        Timber.d(e)
    }
}

/**
 * Reads the store's subscription purchases once and passes them through the purchases stage of the
 * subscription flow, which marks an unacknowledged one and, with none, checks the grace period.
 */
internal suspend fun ManageSubscriptionViewModel.loadPayments() {
    FlowTransform(0, flow { emit(billingClient.subscriptionPurchases()) }, this).collect()
}

/**
 * Loads the latest subscriptions and whether the user may renew through the telecom, then marks
 * the initial data loaded. A failed load of the latest subscriptions is only logged.
 */
internal suspend fun ManageSubscriptionViewModel.loadInitialData() {
    val result = subscriptionDataRepository.getSubscriptionLatest()
    result.onSuccess { response -> uiState.update { it.copy(latestSubscription = response) } }
    result.exceptionOrNull()?.let { Timber.d(it) }
    telecomRenewalCheck()
    uiState.update { it.copy(isInitialDataLoaded = true) }
}

/** Reloads the active subscription whenever the subscription repository reports a change. */
class SubscriptionUpdateHandler(
    private val viewModel: ManageSubscriptionViewModel,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (Any?) -> Unit {
    override suspend fun invoke(update: Any?) {
        viewModel.loadNetworkData()
    }
}
