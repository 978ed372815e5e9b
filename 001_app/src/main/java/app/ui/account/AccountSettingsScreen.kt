package app.ui.account

import accountsettings.AccountSettingsViewModel
import androidx.compose.runtime.Composable
import app.ui.common.PlainScreen
import app.ui.common.appViewModel

/**
 * Account settings, over AccountSettingsViewModel (which holds no state yet): the title and a back
 * button calling [onBack]. [onEvent] reports an account change.
 */
@Composable
fun AccountSettingsScreen(onBack: () -> Unit, onEvent: (Any) -> Unit) {
    appViewModel<AccountSettingsViewModel>()
    PlainScreen("account_settings", "Account settings", onBack)
}
