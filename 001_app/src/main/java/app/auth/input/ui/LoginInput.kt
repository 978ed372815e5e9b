/*
 * Draws the SMS code entry from OtpCodeState: a segmented code field sized by otpLength, a
 * wrong-code line when isError is set, and a verify button.
 */
package app.auth.input.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import app.otp.OtpCodeState
import app.ui.common.ActionButton
import app.ui.pageindicator.IndicatorStyle
import app.ui.pageindicator.NavigationOption

/** A code sent by SMS: typed ([onInput]) and checked ([onSubmit]); a wrong one shows the error. */
@Composable
fun LoginInput(state: OtpCodeState, loading: Boolean, onSubmit: (String?) -> Unit, onInput: (String) -> Unit) {
    // A null code is shown as empty. Each edit sends the whole new code to onInput, and the
    // Boolean that comes with it is ignored. The keyboard is numeric and hides the digits, and the
    // field takes isError for its error look.
    NavigationOption.OptionField(
        state.code.orEmpty(), Modifier.testTag("otp_code"), state.otpLength, IndicatorStyle.Outlined, 45f, 8f,
        { code: String, _: Boolean -> onInput(code) }, false, TextStyle.Default, state.isError, VisualTransformation.None,
        KeyboardOptions(keyboardType = KeyboardType.NumberPassword), KeyboardActions.Default,
        remember { MutableInteractionSource() }, RoundedCornerShape(16f), TextFieldDefaults.outlinedTextFieldColors(),
        2f, 1f, currentComposer, 0, 0,
    )
    if (state.isError) Text("Wrong code", Modifier.testTag("otp_error"))
    // Enabled only when isCodeComplete is set and nothing is loading. The tap reads state.code at
    // that moment, so it may pass null.
    ActionButton("Verify", "otp_verify", { onSubmit(state.code) }, enabled = state.isCodeComplete && !loading)
}
