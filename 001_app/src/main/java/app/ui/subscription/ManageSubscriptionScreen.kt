package app.ui.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.subscription.ui.ActiveSubscriptionItem
import app.subscription.ui.ManageSubscriptionViewModel
import app.subscription.ui.NoSubscriptionItem
import app.subscription.ui.SubscribeItem
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel

/**
 * Managing the subscription, over ManageSubscriptionViewModel: the subscription's rows, its expiry
 * and ISP, a back button calling [onBack] and, on the subscribe row, [onChangeSubscription].
 * [onOpenRoute] and [onEvent] serve the other actions.
 */
@Composable
fun ManageSubscriptionScreen(
    onChangeSubscription: () -> Unit,
    onBack: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onEvent: (Any) -> Unit,
) {
    val viewModel = appViewModel<ManageSubscriptionViewModel>()
    val state by viewModel.uiState.collectAsState()
    PlainScreen("manage_subscription", "Manage subscription", onBack) {
        FieldText("expires", state.subscriptionExpiredDate, "manage_subscription_expiry")
        FieldText("ISP", state.ispName, "manage_subscription_isp")
        for (item in state.manageSubscriptionItems) {
            when (item) {
                is ActiveSubscriptionItem ->
                    FieldText("subscription", item.type?.name.orEmpty(), "manage_subscription_active")
                NoSubscriptionItem -> FieldText("subscription", "none", "manage_subscription_none")
                SubscribeItem -> ActionButton("Subscribe", "manage_subscription_subscribe", onChangeSubscription)
                null -> Unit
            }
        }
    }
}
