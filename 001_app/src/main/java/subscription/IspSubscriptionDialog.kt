package subscription

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/**
 * Offers the subscription the user's ISP ([ispName]) includes, while [show]: [onConfirm] claims it
 * when [isEligible] for the package [packageCode], [onRemindLater] asks again later, [onDismiss]
 * closes.
 */
@Composable
fun IspSubscriptionDialog(
    show: Boolean,
    ispName: String,
    onDismiss: () -> Unit,
    onRemindLater: () -> Unit,
    onConfirm: () -> Unit,
    isEligible: Boolean,
    packageCode: Int,
) {
    if (!show) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(ispName) },
        text = { Text(stringResource(R.string.ispSubscriptionOffer, ispName)) },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = isEligible) { Text(stringResource(android.R.string.ok)) }
        },
        dismissButton = { TextButton(onClick = onRemindLater) { Text(stringResource(R.string.remindLater)) } },
    )
}
