/*
 * Alert dialog whose title and description are string resource ids resolved while composing. Its
 * single confirm button, labelled with the continue string, calls onDismiss, and so does a tap
 * outside.
 */
package app.common.dialogs

import androidx.annotation.StringRes
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import tv.app1001.android.R

/** A failed login's dialog: [title] and [description] until [onDismiss]. */
@Composable
fun ShowLoginError(@StringRes title: Int, @StringRes description: Int, onDismiss: () -> Unit) {
    // There is no dismiss button; the title's login_error test tag is how Compose tests find this
    // dialog.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onDismiss) { Text(stringResource(R.string.continueButton)) } },
        title = { Text(stringResource(title), Modifier.testTag("login_error")) },
        text = { Text(stringResource(description)) },
    )
}
