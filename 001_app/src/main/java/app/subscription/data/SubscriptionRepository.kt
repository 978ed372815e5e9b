package app.subscription.data

import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.subscription.SubscriptionResponse

/**
 * The subscription screens' use cases over the user's subscriptions. The graph hands out
 * usecase.SubscriptionUseCase instances for it: the one built with 5 answers
 * [getSubscriptionLatest], the one built with 6 answers [restorePurchase].
 */
interface SubscriptionRepository {
    /** The user's subscription history, newest first; expired entries are flagged, not dropped. */
    suspend fun getSubscriptionLatest(): Result<SubscriptionLatestResponse>

    /**
     * Sends a store purchase the backend has not confirmed yet (a restore); the backend checks
     * it and answers whether it now counts as a subscription.
     */
    suspend fun restorePurchase(
        productId: String,
        purchaseTime: String,
        purchaseToken: String,
        orderId: String,
        signature: String,
    ): Result<SubscriptionResponse>
}
