package app.ui.subscription

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import app.api.ApiException
import app.main.MainViewModel
import app.subscription.ui.ManageSubscriptionViewModel
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app.ui.common.hostActivity
import kotlinx.coroutines.launch

/**
 * Redeeming a voucher: its code, redeemed at the backend through ManageSubscriptionViewModel's
 * subscription repository; a code the backend refuses shows its error, a redeemed one reads the
 * subscription again as a sign-in does (MainViewModel) and leaves ([onSubscriptionDone];
 * [onVoucherDone] also clears the nav host's state). A back button calls [onBack], another opens
 * the privacy page ([onOpenPrivacy]).
 */
@Composable
fun VoucherScreen(
    onBack: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenPrivacyTop: () -> Unit,
    onSubscriptionDone: () -> Unit,
    onVoucherDone: () -> Unit,
) {
    val viewModel = appViewModel<ManageSubscriptionViewModel>()
    val main = ViewModelProvider(LocalContext.current.hostActivity() as ViewModelStoreOwner)[MainViewModel::class.java]
    var code by remember { mutableStateOf("") }
    var error by remember { mutableStateOf("") }
    PlainScreen("voucher", "Voucher", onBack) {
        TextField(code, { code = it }, Modifier.testTag("voucher_code"), label = { Text("Voucher code") }, singleLine = true)
        ActionButton("Redeem", "voucher_redeem", {
            viewModel.viewModelScope.launch {
                viewModel.subscriptionRepository.redeemVoucher(code.trim())
                    .onSuccess {
                        // The new package and its end date reach the app as at a sign-in.
                        main.viewModelScope.launch { main.syncUseCase(); main.subscriptionController.refreshSubscription() }
                        onSubscriptionDone()
                    }
                    .onFailure { error = (it as? ApiException)?.code ?: it.message.orEmpty() }
            }
        }, enabled = code.isNotBlank())
        FieldText("error", error, "voucher_error")
        ActionButton("Privacy policy", "voucher_privacy", onOpenPrivacy)
    }
}
