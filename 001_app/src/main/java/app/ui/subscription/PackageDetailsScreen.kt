package app.ui.subscription

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.subscription.ui.SubscriptionViewModel
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import kotlinx.coroutines.flow.StateFlow

/**
 * A subscription package's details, over app.subscription.ui.SubscriptionViewModel (which reads the
 * route's package_code, subscription_source and subscription_id): its header, description, items
 * (the features) and the validity of the user's subscription, with a back button calling [onBack]. [onEvent] reports actions;
 * [telecomsActivationStateFlow] is the telecom activation in progress.
 */
@Composable
fun PackageDetailsScreen(telecomsActivationStateFlow: StateFlow<*>, onBack: () -> Unit, onEvent: (Any) -> Unit) {
    val viewModel = appViewModel<SubscriptionViewModel>()
    val state by viewModel.uiState.collectAsState()
    PlainScreen("package_details", state.header.ifBlank { "Package" }, onBack) {
        FieldText("source", state.subscriptionSource, "package_details_source")
        FieldText("description", state.description, "package_details_description")
        for ((index, item) in state.packageIcons.withIndex()) {
            FieldText("item", item.name, "package_details_item_$index")
        }
        // The validity card: until when the subscription runs and the hours left.
        FieldText("validity", state.validityState.toString(), "package_details_validity")
        FieldText("expires", state.expirationDate, "package_details_expiry")
        FieldText("hours left", state.hoursRemaining.toString(), "package_details_hours")
    }
}
