package safemode

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/**
 * Asks whether to turn safe (family) mode on, while [show]: [onConfirm] turns it on, [onLater]
 * leaves it for now, [onDismiss] closes the dialog.
 */
@Composable
fun SafeModeDialog(show: Boolean, onDismiss: () -> Unit, onConfirm: () -> Unit, onLater: () -> Unit) {
    if (!show) return
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(R.string.safeModeTitle)) },
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(android.R.string.ok)) } },
        dismissButton = { TextButton(onClick = onLater) { Text(stringResource(R.string.cancel)) } },
    )
}
