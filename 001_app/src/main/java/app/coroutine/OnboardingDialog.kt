/*
 * Renders nothing while hidden, otherwise an alert dialog with continue and cancel buttons. Cancel
 * and a tap outside share onDismiss, while continue calls onConfirm.
 */
package app.coroutine

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/** Welcomes the user and offers the onboarding, while [visible]. */
@Composable
fun OnboardingDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // Returning early emits nothing, so callers show or hide the dialog only through visible.
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.continueButton)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.onboardingTitle)) },
        text = { Text(stringResource(R.string.app_name)) },
    )
}
