package app.subscription.ui

import app1001.common.domain.model.subscription.SubscriptionType

/** A row of the manage-subscription screen. */
sealed interface ManageSubscriptionItem

/** The user's active subscription, of [type]. */
data class ActiveSubscriptionItem(val type: SubscriptionType?) : ManageSubscriptionItem

/** Says the user has no subscription. */
data object NoSubscriptionItem : ManageSubscriptionItem

/** Offers to subscribe. */
data object SubscribeItem : ManageSubscriptionItem
