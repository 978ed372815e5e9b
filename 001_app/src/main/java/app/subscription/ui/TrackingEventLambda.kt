/*
 * Defines analytics event builders that each set only an event name, and exposes four of them
 * through TrackingEventLambda for callers to apply to an EventBuilder.
 */
package app.subscription.ui

import analytics.EventBuilder

/**
 * Each value is a lambda with an EventBuilder receiver, so applying it assigns eventName on that
 * builder.
 */
private val trackRedeemVoucher: EventBuilder.() -> Unit = {
    eventName = "manage_sub_redeem_voucher"
}

private val trackManageSubscriptionClicked: EventBuilder.() -> Unit = {
    eventName = "manage_subscription_clicked"
}

private val trackRestoreSubscription: EventBuilder.() -> Unit = {
    eventName = "manage_sub_restore_subscription"
}

private val trackRestoreSubscriptionSuccess: EventBuilder.() -> Unit = {
    eventName = "manage_sub_restore_subscription_success"
}

private val trackRestoreSubscriptionNetworkFailure: EventBuilder.() -> Unit = {
    eventName = "manage_sub_restore_subscription_network_failure"
}

private val trackCancelPopupKeepSubscription: EventBuilder.() -> Unit = {
    eventName = "manage_sub_cancel_popup_keep_sub"
}

/** The manage-subscription screen's events: a voucher or restore asked for, the restore's outcome. */
object TrackingEventLambda {
    /**
     * Each property holds the same lambda instance as its private counterpart above.
     */
    val REDEEM_VOUCHER = trackRedeemVoucher
    val RESTORE = trackRestoreSubscription
    val RESTORE_SUCCESS = trackRestoreSubscriptionSuccess
    val RESTORE_NETWORK_FAILURE = trackRestoreSubscriptionNetworkFailure
}
