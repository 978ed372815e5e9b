package app.ui.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.viewModelScope
import app.analytics.analyticsTracker
import app.subscription.ui.ActiveSubscriptionItem
import app.subscription.ui.ManageSubscriptionViewModel
import app.subscription.ui.NoSubscriptionItem
import app.subscription.ui.SubscribeItem
import app.subscription.ui.TrackingEventLambda
import app.subscription.ui.purchaseSubscriptionJob
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import kotlinx.coroutines.launch

/**
 * Managing the subscription, over ManageSubscriptionViewModel: the subscription's rows (the active
 * one with its package, end date and a button opening its details; or the plans to subscribe
 * to), its expiry and ISP, redeeming a voucher, restoring an unconfirmed store purchase, and a
 * back button calling [onBack].
 * [onOpenRoute] opens the other routes; [onChangeSubscription] and [onEvent] serve the other actions.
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
                is ActiveSubscriptionItem -> {
                    val subscription = state.subscription
                    FieldText("subscription", "package ${state.subscriptionPackageCode}", "manage_subscription_active")
                    FieldText("ends", subscription?.endDate.orEmpty().take(10), "manage_subscription_end_date")
                    ActionButton("Details", "manage_subscription_details", {
                        onOpenRoute("subscription_package_details/${state.subscriptionPackageCode}/1001/${subscription?.id ?: 0}")
                    })
                }
                NoSubscriptionItem -> FieldText("subscription", "none", "manage_subscription_none")
                SubscribeItem -> ActionButton("Subscribe", "manage_subscription_subscribe", { onOpenRoute("subscription?assetId=") })
                null -> Unit
            }
        }
        ActionButton("Redeem voucher", "manage_subscription_voucher", {
            analyticsTracker().track(TrackingEventLambda.REDEEM_VOUCHER)
            onOpenRoute("voucher_screen")
        })
        // A store purchase the backend has not confirmed yet can be restored.
        state.unAcknowledgedPurchases?.let { purchase ->
            ActionButton("Restore", "manage_subscription_restore", {
                analyticsTracker().track(TrackingEventLambda.RESTORE)
                viewModel.viewModelScope.launch { viewModel.purchaseSubscriptionJob(purchase) }
            })
        }
    }
}
