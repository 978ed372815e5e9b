package app1001.common.domain.model.subscription

/**
 * An active subscription; [endDate] is ISO-8601.
 */
data class Subscription(
    val id: String? = null,
    val type: SubscriptionType? = null,
    val packageCode: Int = PremiumContentType.FREE,
    val paymentMethod: SubscriptionPaymentMethod? = null,
    val endDate: String? = null,
    val autoRenew: Boolean? = null,
)
