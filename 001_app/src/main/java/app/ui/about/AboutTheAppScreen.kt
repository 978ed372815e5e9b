package app.ui.about

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import settings.SettingsViewModel

/**
 * About the app: the app's version (SettingsViewModel's), a back button calling [onBack] and one
 * opening the privacy page ([onOpenPrivacy]).
 */
@Composable
fun AboutTheAppScreen(onBack: () -> Unit, onOpenPrivacy: () -> Unit, onOpenPrivacyTop: () -> Unit) {
    val state = appViewModel<SettingsViewModel>().uiState.collectAsState().value
    PlainScreen("about_the_app", "About the app", onBack) {
        FieldText("version", state.appVersion, "about_the_app_version")
        ActionButton("Privacy policy", "about_the_app_privacy", onOpenPrivacy)
    }
}
