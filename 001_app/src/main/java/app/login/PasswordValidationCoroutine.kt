/*
 * Checks the typed password against the strength rules and writes the new field value and its
 * validity into the screen state.
 */
package app.login

import androidx.compose.ui.text.input.TextFieldValue
import java.util.regex.Pattern
import kotlinx.coroutines.flow.update

class PasswordValidationCoroutine(
    private val passwordTextFieldValue: TextFieldValue,
    private val viewModel: ForgotPasswordViewModel
) {
    suspend operator fun invoke() {
        // "Passw0rd!" passes: it has 9 characters, P, a, 0 and the special character "!", while
        // "password" fails on length, case and digit.
        val password = passwordTextFieldValue.text

        // At least 8 characters with an upper-case letter, a lower-case letter, a digit and a special character.
        val isValid = password.length >= 8 &&
            password.any { it.isUpperCase() } &&
            password.any { it.isLowerCase() } &&
            password.any { it.isDigit() } &&
            Pattern.compile("[!@#\$%^&*(),.?\":{}|<>]").matcher(password).find()

        // Each edit also clears any earlier error and loading flags, so a failed-submit message
        // goes away once the user types again.
        viewModel.mutableUiState.update { state ->
            state.copy(
                userPasswordTextFieldValue = passwordTextFieldValue,
                isValidPassword = isValid,
                isError = false,
                isLoading = false,
                isOtpRequestLoading = false,
                authError = null,
            )
        }
    }
}
