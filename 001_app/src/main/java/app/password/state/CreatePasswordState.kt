/*
 * Immutable UI state for the password creation screen. Jobs change it by copying a new value into
 * the state flow.
 */
package app.password.state

import androidx.compose.ui.text.input.TextFieldValue
import app.ui.UiState
import app1001.common.service.login.model.AuthApiError

data class CreatePasswordState(
    override val isError: Boolean,
    val password: String,
    val passwordTextFieldValue: TextFieldValue,
    val isPasswordValid: Boolean,
    val isPasswordCreateSuccess: Boolean,
    val authError: AuthApiError?,
    val passwordRules: List<Any>,
    val showInvalidRules: Boolean,
    val isLoading: Boolean,
    val isSkipForNow: Boolean,
    val isContinueButtonEnable: Boolean,
) : UiState {
    companion object {
        /**
         * The starting state has an empty password, no rules, no error and every flag false, so
         * continuing stays disabled until the state changes.
         */
        val EMPTY = CreatePasswordState(
            isError = false,
            password = "",
            isPasswordValid = false,
            isPasswordCreateSuccess = false,
            authError = null,
            passwordRules = emptyList(),
            showInvalidRules = false,
            isLoading = false,
            isSkipForNow = false,
            isContinueButtonEnable = false,
            passwordTextFieldValue = TextFieldValue(),
        )
    }
}
