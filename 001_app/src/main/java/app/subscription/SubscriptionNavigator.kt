package app.subscription

/** Opens the subscription offers. */
fun interface SubscriptionNavigator {
    fun openSubscription()
}
