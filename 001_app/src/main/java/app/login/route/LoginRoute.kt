package app.login.route

import analytics.AnalyticsSink
import app.analytics.analyticsTracker
import app.subscription.SubscriptionNavigator
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** The login route's leave (kind 0): on to the subscription offers when it was opened for them. */
class LoginRouteAction(
    private val proceedToSubscription: Boolean,
    private val navigator: SubscriptionNavigator,
    @Suppress("unused") private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        if (proceedToSubscription) navigator.openSubscription()
    }
}

/** Tracks the login route's opening, and whether it leads on to the subscription offers. */
class LoginRouteEffect(
    private val proceedToSubscription: Boolean,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        (analyticsTracker() as AnalyticsSink).track(if (proceedToSubscription) "login_subscribe" else "login")
    }
}
