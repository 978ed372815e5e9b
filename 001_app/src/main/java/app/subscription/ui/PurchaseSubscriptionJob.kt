/*
 * Sends the fields of an unconfirmed Play Billing purchase to restorePurchase and tracks a success
 * or a network-failure analytics event. In both cases it then launches activeSubscriptionLoader to
 * refresh the active subscriptions.
 */
package app.subscription.ui

import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.subscription.SubscriptionResponse
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.launch
import player.PlayerHelpers

suspend fun ManageSubscriptionViewModel.purchaseSubscriptionJob(unConfirmedPurchase: Purchase) {
    // Only the first product id is sent, and a purchase with no products sends an empty string.
    val productId: String = unConfirmedPurchase.products.firstOrNull().orEmpty()
    val purchaseTime: String = unConfirmedPurchase.purchaseTime.toString()
    val purchaseToken: String = unConfirmedPurchase.purchaseToken
    // A null orderId is sent as an empty string.
    val orderId: String = unConfirmedPurchase.orderId ?: ""
    val signature: String = unConfirmedPurchase.signature
    val result: Result<SubscriptionResponse> = purchaseRepository.restorePurchase(
        productId,
        purchaseTime,
        purchaseToken,
        orderId,
        signature,
    )
    if (result.isSuccess) {
        PlayerHelpers.getAnalyticsTracker()
            .track(TrackingEventLambda.RESTORE_SUCCESS)
        // The reload is launched rather than called, so this function returns without waiting for
        // it.
        viewModelScope.launch {
            activeSubscriptionLoader()
        }
    }
    if (result.exceptionOrNull() != null) {
        PlayerHelpers.getAnalyticsTracker()
            .track(TrackingEventLambda.RESTORE_NETWORK_FAILURE)
        viewModelScope.launch {
            activeSubscriptionLoader()
        }
    }
}
