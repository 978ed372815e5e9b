package app.subscription.ui

/** One-off events ManageSubscriptionViewModel sends to its screen. */
sealed interface ManageSubscriptionEvent {
    /** A restore brought back active subscriptions. */
    data object ShowRestoringDialogEvent : ManageSubscriptionEvent
}

/** The user may pay through the telecom but is not in its renewal flow: open that payment. */
data object PlayerSessionHandler : ManageSubscriptionEvent
