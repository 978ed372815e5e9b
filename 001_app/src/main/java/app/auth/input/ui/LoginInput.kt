package app.auth.input.ui

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.otp.OtpCodeState
import app.ui.common.ActionButton

/** A code sent by SMS: typed ([onInput]) and checked ([onSubmit]); a wrong one shows the error. */
@Composable
fun LoginInput(state: OtpCodeState, loading: Boolean, onSubmit: (String?) -> Unit, onInput: (String) -> Unit) {
    TextField(
        value = state.code.orEmpty(),
        onValueChange = onInput,
        label = { Text("Code") },
        modifier = Modifier.testTag("otp_code"),
    )
    if (state.isError) Text("Wrong code", Modifier.testTag("otp_error"))
    ActionButton("Verify", "otp_verify", { onSubmit(state.code) }, enabled = state.isCodeComplete && !loading)
}
