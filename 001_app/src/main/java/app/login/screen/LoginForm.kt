package app.login.screen

import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import app.auth.navigation.AuthCallback
import app.ui.common.ActionButton
import app.ui.common.FieldText
import app.ui.feature.login.LoginState
import countries.CountryData
import tv.app1001.android.R

/**
 * The phone-number form: the country's dial code and the number, to which continue ([onSubmit])
 * sends a code; [onSignIn] goes back to the password sign-in, [onPrivacy] opens the privacy page.
 */
@Composable
fun LoginForm(
    state: LoginState,
    loading: Boolean,
    onSubmit: () -> Unit,
    onNumberChanged: (TextFieldValue) -> Unit,
    onCountrySelected: (CountryData) -> Unit,
    onSignIn: AuthCallback,
    onPrivacy: AuthCallback,
) {
    var dialCode by rememberSaveable { mutableStateOf("") }
    TextField(
        value = dialCode,
        onValueChange = { value ->
            dialCode = value
            onCountrySelected(CountryData("", "", value.trim()))
        },
        label = { Text("Country code") },
        modifier = Modifier.testTag("sign_up_country"),
    )
    TextField(
        value = state.country,
        onValueChange = onNumberChanged,
        label = { Text(stringResource(R.string.phoneNumber)) },
        modifier = Modifier.testTag("sign_up_number"),
    )
    FieldText("phone number", state.phoneNumber, "sign_up_phone_number")
    // The testing code needs no valid number; LoginViewModel checks the rest.
    ActionButton(stringResource(R.string.continueButton), "sign_up_continue", onSubmit, enabled = !loading)
    ActionButton(stringResource(R.string.signIn), "sign_up_sign_in", onSignIn)
    ActionButton("Privacy policy", "sign_up_privacy", onPrivacy)
}
