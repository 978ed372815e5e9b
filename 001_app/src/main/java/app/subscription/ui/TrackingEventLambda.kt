package app.subscription.ui

import app.analytics.EventBuilder

/**
 * Each builder sets only the event name. These strings are the reported names, so editing one
 * changes the tracked event.
 */
private val trackRedeemVoucher: EventBuilder.() -> Unit = {
    event = "manage_sub_redeem_voucher"
}

private val trackManageSubscriptionClicked: EventBuilder.() -> Unit = {
    event = "manage_subscription_clicked"
}

private val trackRestoreSubscription: EventBuilder.() -> Unit = {
    event = "manage_sub_restore_subscription"
}

private val trackRestoreSubscriptionSuccess: EventBuilder.() -> Unit = {
    event = "manage_sub_restore_subscription_success"
}

/**
 * Kept separate from the success event so failures count apart.
 */
private val trackRestoreSubscriptionNetworkFailure: EventBuilder.() -> Unit = {
    event = "manage_sub_restore_subscription_network_failure"
}

private val trackCancelPopupKeepSubscription: EventBuilder.() -> Unit = {
    event = "manage_sub_cancel_popup_keep_sub"
}
