package errors

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/** An error dialog with the message [messageResId]; its button and dismissal call back. */
@Composable
fun AppError(messageResId: Int, onActionClick: () -> Unit, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        text = { Text(stringResource(messageResId)) },
        confirmButton = { TextButton(onClick = onActionClick) { Text(stringResource(android.R.string.ok)) } },
    )
}
