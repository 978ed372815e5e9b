package app.ui.subscription

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments

/**
 * "subscription_deeplink?userId={userId}", the subscription a link opens: for now the user it names
 * and a done button calling [onDone]. [onEvent] reports the outcome.
 */
@Composable
fun SubscriptionDeeplinkScreen(onEvent: (Any) -> Unit, onDone: () -> Unit) {
    PlainScreen("subscription_deeplink", "Subscription") {
        RouteArguments("subscription_deeplink", listOf("userId"))
        ActionButton("Done", "subscription_deeplink_done", onDone)
    }
}
