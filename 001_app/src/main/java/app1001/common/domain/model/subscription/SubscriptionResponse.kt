package app1001.common.domain.model.subscription

/**
 * Backend answer to a purchase or restore request.
 */
data class SubscriptionResponse(
    val success: Boolean = false,
    val subscription: Subscription? = null,
)
