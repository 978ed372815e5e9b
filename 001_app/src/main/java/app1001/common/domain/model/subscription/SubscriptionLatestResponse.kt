/*
 * Wraps the subscription history list, whose entries and the list itself may be null.
 */
package app1001.common.domain.model.subscription

data class SubscriptionLatestResponse(
    val subscriptions: List<SubscriptionLatestItem?>? = null,
)
