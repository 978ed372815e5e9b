package app.ui.settings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.main.MainViewModel
import app.main.SafeModeLambda
import app.player2.TopLevelNavigationItem
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app.ui.common.hostActivity
import signin.SignInDestination
import kotlinx.coroutines.flow.StateFlow
import settings.SettingsViewModel

/**
 * The settings page of [item], over SettingsViewModel: the user's contact details, subscription end
 * and app version, and buttons opening account settings, the subscription, the language and about the app through
 * [onOpenRoute]. Signed out, sign-in opens the sign-in screen; signed in, sign-out ends the session
 * (then the main view model's safe-mode check runs). [onEvent] and [onAccountEvent] report account
 * changes.
 */
@Composable
fun SettingsScreen(
    item: TopLevelNavigationItem,
    onOpenRoute: (String, Boolean) -> Unit,
    authStateFlow: StateFlow<*>,
    onEvent: (Any) -> Unit,
    sessionFlow: StateFlow<*>,
    onAccountEvent: () -> Unit,
) {
    val viewModel = appViewModel<SettingsViewModel>()
    val state by viewModel.uiState.collectAsState()
    val activity = LocalContext.current.hostActivity()
    val main = viewModel<MainViewModel>(activity as ViewModelStoreOwner, factory = activity.defaultViewModelProviderFactory)
    val auth by main.authState.stateFlow.collectAsState()
    PlainScreen("settings", item.title.ifBlank { "Settings" }) {
        FieldText("email", state.userEmail, "settings_email")
        FieldText("phone", state.userPhoneNumber, "settings_phone")
        FieldText("subscription ends", state.subscriptionEnDate.take(10), "settings_subscription_end")
        FieldText("version", state.appVersion, "settings_version")
        ActionButton("Account settings", "settings_account", { onOpenRoute("account_settings_route", false) })
        ActionButton("Manage subscription", "settings_subscription", { onOpenRoute("manage_subscription", false) })
        ActionButton("Language", "settings_language", { onOpenRoute("language_selector", false) })
        ActionButton("About the app", "settings_about", { onOpenRoute("about_the_app_route", false) })
        if (auth.isLoggedIn()) {
            ActionButton(stringResource(R.string.signOut), "settings_sign_out", { viewModel.signOut(SafeModeLambda(main)) })
        } else {
            ActionButton(stringResource(R.string.signIn), "settings_sign_in", {
                onOpenRoute(SignInDestination.createRoute("", false, false), false)
            })
        }
    }
}
