package app.ui.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import app.search.configFile
import app.subscription.ui.ManageSubscriptionViewModel
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app.ui.common.appViewModel

/**
 * "subscription_deeplink?userId={userId}", the plans a link offers the user it names: the user and
 * the configuration's plans as [SubscriptionScreen] shows them; [onDone] once a purchase completes.
 */
@Composable
fun SubscriptionDeeplinkScreen(onEvent: (Any) -> Unit, onDone: () -> Unit) {
    val viewModel = appViewModel<ManageSubscriptionViewModel>()
    val configuration by remember(viewModel) { viewModel.sessionManager.configFile.configuration }.collectAsState()
    val subscriptionPackages = configuration.subscription.subscriptionPackages
    PlainScreen("subscription_deeplink", subscriptionPackages.header1 ?: "Subscription") {
        RouteArguments("subscription_deeplink", listOf("userId"))
        SubscriptionPlans("subscription_deeplink", viewModel, subscriptionPackages.packages, onDone)
    }
}
