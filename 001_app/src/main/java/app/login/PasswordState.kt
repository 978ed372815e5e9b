/*
 * Holds the password screen's UI state: the typed text field, whether it passes the validation
 * rules, flags for the submit and OTP requests in flight, and the last authentication error. The
 * coroutines in this package change it only through copy inside update on the view model's state
 * flow.
 */
package app.login

import androidx.compose.ui.text.input.TextFieldValue
import app.ui.UiState
import app1001.common.service.login.model.AuthApiError

/**
 * isError and authError are set together when a request fails, and both are cleared when the
 * password is revalidated.
 */
internal data class PasswordState(
    override val isError: Boolean,
    val password: String,
    val userPasswordTextFieldValue: TextFieldValue,
    val isValidPassword: Boolean,
    val authError: AuthApiError?,
    val isOtpRequestLoading: Boolean,
    val isLoading: Boolean,
    val isSkipForNow: Boolean,
    val isValidUserEmail: Boolean?,
) : UiState {
    /** The screen this state is shown on, as analytics reports it. */
    val screenData: String get() = "password"

    companion object {
        /**
         * Starting state, with an empty field, nothing loading, no error and isValidUserEmail
         * still unknown as null.
         */
        val EMPTY = PasswordState(
            isError = false,
            password = "",
            userPasswordTextFieldValue = TextFieldValue(""),
            isValidPassword = false,
            authError = null,
            isOtpRequestLoading = false,
            isLoading = false,
            isSkipForNow = false,
            isValidUserEmail = null,
        )
    }
}
