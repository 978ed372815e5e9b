/*
 * Wraps the user's active subscriptions, an empty list by default.
 */
package app1001.common.domain.model.subscription

data class ActiveSubscriptionResponse(
    val subscriptions: List<Subscription> = emptyList(),
)
