/*
 * Draws the password sign-in form from PasswordState: a masked field, a two-line error when
 * isError is set, a sign-in button and a forgot-password button.
 */
package app.auth.password.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.TextFieldValue
import app.login.PasswordState
import app.ui.common.ActionButton
import tv.app1001.android.R

/**
 * The password form: the password, its error, sign-in ([onSubmit], only with a password) and
 * forgot password ([onForgotPassword], a code to the number).
 */
@Composable
internal fun PasswordForm(
    state: PasswordState,
    loading: Boolean,
    onPasswordChanged: (TextFieldValue) -> Unit,
    onSubmit: () -> Unit,
    onForgotPassword: () -> Unit,
) {
    TextField(
        value = state.userPasswordTextFieldValue,
        onValueChange = onPasswordChanged,
        label = { Text("Password") },
        visualTransformation = PasswordVisualTransformation(),
        modifier = Modifier.testTag("sign_in_password"),
    )
    if (state.isError) {
        Text(stringResource(R.string.loginErrorTitle), Modifier.testTag("sign_in_error"))
        Text(stringResource(R.string.loginErrorDescription))
    }
    // Any character counts, so a lone space enables sign-in; no length or content is checked here.
    val filled = state.userPasswordTextFieldValue.text.isNotEmpty()
    // Also disabled while loading, so a second sign-in can't start before the first ends.
    ActionButton(stringResource(R.string.signIn), "sign_in_submit", onSubmit, enabled = filled && !loading)
    // No enabled flag is passed, so forgot password stays tappable even while loading.
    ActionButton("Forgot password", "sign_in_forgot", onForgotPassword)
}
