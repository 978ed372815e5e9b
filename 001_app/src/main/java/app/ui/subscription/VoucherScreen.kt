package app.ui.subscription

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen

/**
 * Redeeming a voucher: for now a back button calling [onBack] and one opening the privacy page
 * ([onOpenPrivacy]). [onSubscriptionDone] and [onVoucherDone] leave once redeemed.
 */
@Composable
fun VoucherScreen(
    onBack: () -> Unit,
    onOpenPrivacy: () -> Unit,
    onOpenPrivacyTop: () -> Unit,
    onSubscriptionDone: () -> Unit,
    onVoucherDone: () -> Unit,
) {
    PlainScreen("voucher", "Voucher", onBack) {
        ActionButton("Privacy policy", "voucher_privacy", onOpenPrivacy)
    }
}
