package dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.consent.ConsentUserResponse
import tv.app1001.android.R

/**
 * Shows [message] while [visible]. With an [actionLabel] a second button sends that label to
 * [onAction]; the other button dismisses.
 */
@Composable
fun MessageDialog(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
    onAction: (String) -> Unit,
    actionLabel: String?,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.understood)) } },
        dismissButton = actionLabel?.let { label ->
            { TextButton(onClick = { onAction(label) }) { Text(label) } }
        },
        text = { Text(message) },
    )
}

/** Tells the user they were signed out, and why ([message]), while [visible]. */
@Composable
fun LogoutDialog(
    visible: Boolean,
    message: String,
    onDismiss: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.understood)) } },
        title = { Text(stringResource(R.string.signOut)) },
        text = { Text(message) },
    )
}

/** A titled question with confirm and cancel; the caller decides when to show it. */
@Composable
fun RegularAlertDialog(
    @StringRes titleRes: Int,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.continueButton)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(titleRes)) },
    )
}

/**
 * Asks for consent with [consentText] while [visible]. The answer goes back as [response] (or an
 * empty one) with accepted set to the choice. It cannot be dismissed without answering.
 */
@Composable
fun ConsentDialog(
    response: ConsentUserResponse?,
    consentText: String,
    visible: Boolean,
    onAccept: (ConsentUserResponse) -> Unit,
    onReject: (ConsentUserResponse) -> Unit,
) {
    if (!visible) return
    val answer = response ?: ConsentUserResponse()
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            TextButton(onClick = { onAccept(answer.copy(accepted = true)) }) {
                Text(stringResource(R.string.continueButton))
            }
        },
        dismissButton = {
            TextButton(onClick = { onReject(answer.copy(accepted = false)) }) {
                Text(stringResource(R.string.cancel))
            }
        },
        text = { Text(consentText) },
    )
}

/** Lists the internet providers [ispNames] and asks the user to go on with theirs, while [visible]. */
@Composable
fun IspSelectionDialog(
    ispNames: List<String>,
    visible: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onConfirm) { Text(stringResource(R.string.continueButton)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.chooseIsp)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                ispNames.forEach { Text(it) }
            }
        },
    )
}

/** Offers a newer version of the app while [visible]. */
@Composable
fun AppUpdateDialog(
    visible: Boolean,
    onDismiss: () -> Unit,
    onUpdate: () -> Unit,
) {
    if (!visible) return
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onUpdate) { Text(stringResource(R.string.update)) } },
        dismissButton = { TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) } },
        title = { Text(stringResource(R.string.appUpdateTitle)) },
        text = { Text(stringResource(R.string.appUpdateDescription)) },
    )
}
