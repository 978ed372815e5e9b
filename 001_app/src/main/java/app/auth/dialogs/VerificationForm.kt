/*
 * Draws the new-password form from VerificationState: a masked field, an error line when the state
 * says so, and a save button.
 */
package app.auth.dialogs

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import app.password.verify.VerificationState
import app.ui.common.ActionButton
import tv.app1001.android.R

/** The new password after a forgot-password code: the field, its error and save ([onSubmit]). */
@Composable
fun VerificationForm(
    state: VerificationState,
    loading: Boolean,
    onSubmit: () -> Unit,
    onPasswordChanged: (TextFieldValue) -> Unit,
) {
    // The field shows only what the state holds. Each keystroke goes to onPasswordChanged and
    // appears once the state is updated.
    TextField(
        value = state.passwordTextFieldValue,
        onValueChange = onPasswordChanged,
        label = { Text("Password") },
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.testTag("new_password_field"),
    )
    if (state.isError) Text(stringResource(R.string.loginErrorTitle), Modifier.testTag("new_password_error"))
    // Disabled while loading, so save can't be sent again mid-request. Unlike the sign-in form, it
    // stays enabled with an empty password.
    ActionButton(stringResource(R.string.continueButton), "new_password_save", onSubmit, enabled = !loading)
}
