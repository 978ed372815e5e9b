package app.ui.account

import accountsettings.AccountSettingsViewModel
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import devices.DevicesViewModel

/**
 * Account settings, over AccountSettingsViewModel (the account's email and phone number) and
 * DevicesViewModel (the user's devices, each with a button removing it), with a back button
 * calling [onBack]. [onEvent] reports an account change.
 */
@Composable
fun AccountSettingsScreen(onBack: () -> Unit, onEvent: (Any) -> Unit) {
    val account = appViewModel<AccountSettingsViewModel>()
    val devicesViewModel = appViewModel<DevicesViewModel>()
    val devices by devicesViewModel.devices.collectAsState()
    PlainScreen("account_settings", "Account settings", onBack) {
        FieldText("email", account.email, "account_email")
        FieldText("phone", account.phoneNumber, "account_phone")
        devices.forEach { device ->
            val id = device.get("deviceId").asString
            FieldText("device", device.get("name")?.asString.orEmpty(), "device_$id")
            ActionButton("Remove", "device_remove_$id", { devicesViewModel.removeDevice(id) })
        }
    }
}
