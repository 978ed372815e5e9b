/*
 * Writes one kind of upstream value into the view model's uiState, chosen by the stage fixed at
 * construction, and then emits Unit downstream. Stage 0 takes a purchase list, stage 1 a
 * subscription type number, and any other stage a configuration response combined with the latest
 * subscription fetched from the repository. Each branch casts value without checking, so the
 * upstream value must match the stage or a ClassCastException is thrown.
 */
package app.subscription.ui

import app1001.common.domain.model.mika.MikaConfigurationResponse
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SubscriptionFlowCollector(
    private val downstream: FlowCollector<Any?>,
    private val viewModel: ManageSubscriptionViewModel,
    private val stage: Int
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (stage) {
            0 -> {
                val purchases = value as List<Purchase>
                val firstUnconfirmed = purchases.firstOrNull { !it.isAcknowledged }
                val hasUnconfirmed = purchases.any { !it.isAcknowledged }
                viewModel.uiState.value = viewModel.uiState.value.copy(
                    hasUnconfirmedSubscription = hasUnconfirmed,
                    unAcknowledgedPurchases = firstUnconfirmed
                )
                // Only an empty purchase list starts the grace period check, launched in
                // viewModelScope so emit does not wait for it.
                if (purchases.isEmpty()) viewModel.viewModelScope.launch { GracePeriodChecker(viewModel)() }
                downstream.emit(Unit)
            }
            1 -> {
                val type = (value as Number).toInt()
                viewModel.uiState.update { it.copy(userSubscriptionType = type) }
                downstream.emit(Unit)
            }
            else -> {
                val mika = value as MikaConfigurationResponse
                // The background comes from the second package (index 1); fewer than two packages
                // or a null image gives "".
                val backgroundImage = mika
                    .subscription
                    .subscriptionPackages
                    .packages
                    .getOrNull(1)
                    ?.backgourndImage ?: ""
                val latestSubscription = viewModel.subscriptionDataRepository.getSubscriptionLatest().getOrNull()
                // Null when the latest subscription fetch fails or no subscription has payment
                // method "isp".
                val culture =
                    latestSubscription?.subscriptions?.find { it?.paymentMethod == "isp" }?.ispName
                // Always two entries, either possibly null: the icon under key "1001", then the
                // icon keyed by the lowercased ISP name, so "ABC" looks up "abc".
                val icons = arrayListOf(
                    mika.subscription.subscriptionPackages.icons["1001"],
                    culture?.let { mika.subscription.subscriptionPackages.icons[it.lowercase()] }
                )
                val isps = mika.subscription.ispNamesList
                viewModel.uiState.update {
                    it.copy(
                        isps = isps,
                        backgroundImage = backgroundImage,
                        iconUrls = icons
                    )
                }
                downstream.emit(Unit)
            }
        }
    }
}
