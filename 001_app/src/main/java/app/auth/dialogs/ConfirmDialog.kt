/*
 * Shows an alert saying a new code was sent, with continue and cancel buttons wired to the
 * caller's callbacks.
 */
package app.auth.dialogs

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/** Tells that a new code was sent, while [visible]; [onConfirm], [onDismiss] and [onClose] (outside the buttons) close it. */
@Composable
fun ConfirmDialog(visible: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit, onClose: () -> Unit) {
    // Returning early leaves nothing in composition, so the caller hides the dialog by passing
    // visible as false.
    if (!visible) return
    // A back press or a tap outside goes to onClose, not onDismiss.
    AlertDialog(
        onDismissRequest = onClose,
        confirmButton = { TextButton(onConfirm, Modifier.testTag("confirm_dialog_ok")) { Text(stringResource(R.string.continueButton)) } },
        dismissButton = { TextButton(onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.resendCode)) },
        text = { Text("A new code is on its way.") },
    )
}
