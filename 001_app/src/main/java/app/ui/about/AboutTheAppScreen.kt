package app.ui.about

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen

/** About the app: a back button calling [onBack] and one opening the privacy page ([onOpenPrivacy]). */
@Composable
fun AboutTheAppScreen(onBack: () -> Unit, onOpenPrivacy: () -> Unit, onOpenPrivacyTop: () -> Unit) {
    PlainScreen("about_the_app", "About the app", onBack) {
        ActionButton("Privacy policy", "about_the_app_privacy", onOpenPrivacy)
    }
}
