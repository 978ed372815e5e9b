package app.ui.subscription

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewModelScope
import app.search.configFile
import app.subscription.ui.ManageSubscriptionViewModel
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app.ui.common.appViewModel
import app.ui.common.hostActivity
import app1001.common.domain.model.mika.SubscriptionPackage
import kotlinx.coroutines.launch

/**
 * "subscription?assetId={assetId}", choosing a plan: the offers of ManageSubscriptionViewModel (the
 * manage-subscription route shows them to a user without a subscription), the
 * configuration's packages, each with its description, price and features and a button buying it
 * through the view model's BillingManager (Play's purchase flow); a back button calling [onBack]
 * and one opening the privacy page ([onOpenPrivacy]). [onDone] leaves once a purchase completes.
 */
@Composable
fun SubscriptionScreen(onBack: () -> Unit, onOpenPrivacy: () -> Unit, onOpenPrivacyTop: () -> Unit, onDone: () -> Unit) {
    val viewModel = appViewModel<ManageSubscriptionViewModel>()
    val configuration by remember(viewModel) { viewModel.sessionManager.configFile.configuration }.collectAsState()
    val subscriptionPackages = configuration.subscription.subscriptionPackages
    PlainScreen("subscription", subscriptionPackages.header1 ?: "Subscription", onBack) {
        RouteArguments("subscription", listOf("assetId"))
        SubscriptionPlans("subscription", viewModel, subscriptionPackages.packages, onDone)
        ActionButton("Privacy policy", "subscription_privacy", onOpenPrivacy)
    }
}

/**
 * The [plans], each with its description, price and features and a button buying it through
 * [viewModel]'s BillingManager, then how the purchase went; [onDone] once one completes. The tags
 * start with [screen].
 */
@Composable
fun SubscriptionPlans(screen: String, viewModel: ManageSubscriptionViewModel, plans: List<SubscriptionPackage>, onDone: () -> Unit) {
    val activity = LocalContext.current.hostActivity() as Activity
    var purchase by remember { mutableStateOf("") }
    for (plan in plans) {
        FieldText("plan", plan.packageDescription.orEmpty(), "${screen}_plan_${plan.id}")
        FieldText("includes", plan.items.joinToString { it.name }, "${screen}_plan_${plan.id}_items")
        ActionButton("Subscribe", "${screen}_plan_${plan.id}_buy", {
            viewModel.viewModelScope.launch {
                purchase = "pending"
                val purchases = viewModel.billingClient.purchase(activity, "package_${plan.id}")
                purchase = if (purchases.isEmpty()) "not completed" else "completed"
                if (purchases.isNotEmpty()) onDone()
            }
        })
    }
    FieldText("purchase", purchase, "${screen}_purchase")
}
