package app1001.common.domain.model.subscription

/**
 * A store purchase sent to the backend for activation.
 */
data class ActivateSubscriptionRequest(
    val productId: String,
    val purchaseTime: String,
    val purchaseToken: String,
    val signature: String,
    val source: String,
    val sourceId: String,
)
