/*
 * Copies the saved navigation arguments into uiState and marks it loading, then runs the
 * package-detail, latest-subscription and renewal-eligibility loads one after another.
 */
package app.subscription.ui

import kotlinx.coroutines.flow.update

internal suspend fun SubscriptionViewModel.loadSubscriptionState() {
    // A missing argument falls back to 0 or an empty string, and the loads below are still called.
    val packageId = savedStateHandle.get<Int>("subscription_id") ?: 0
    val packageCode = savedStateHandle.get<Int>("package_code") ?: 0
    val subscriptionSource = savedStateHandle.get<String>("subscription_source") ?: ""

    uiState.update {
        it.copy(
            subscriptionId = packageId,
            subscriptionPackageCode = packageCode,
            subscriptionSource = subscriptionSource,
            isLoading = true
        )
    }
    loadPackageDetails(packageCode, subscriptionSource)
    loadSubscriptionLatest()
    checkRenewalEligibility()
}
