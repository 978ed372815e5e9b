package app1001.common.domain.model.subscription

/**
 * Billing period of a subscription.
 */
enum class SubscriptionType {
    MONTHLY,
    YEARLY,
}
