package app.ui.subscription

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments

/**
 * "subscription?assetId={assetId}", choosing a plan: for now the asset it was opened for, a back
 * button calling [onBack] and one opening the privacy page ([onOpenPrivacy]). [onDone] leaves once
 * subscribed.
 */
@Composable
fun SubscriptionScreen(onBack: () -> Unit, onOpenPrivacy: () -> Unit, onOpenPrivacyTop: () -> Unit, onDone: () -> Unit) {
    PlainScreen("subscription", "Subscription", onBack) {
        RouteArguments("subscription", listOf("assetId"))
        ActionButton("Privacy policy", "subscription_privacy", onOpenPrivacy)
    }
}
