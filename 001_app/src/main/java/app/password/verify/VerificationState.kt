package app.password.verify

import androidx.compose.ui.text.input.TextFieldValue
import app1001.common.service.login.model.PasswordInputError

/**
 * The new-password screen after a forgot-password code: the password typed, how it fares against
 * the rules in [channel] ([ruleResults], each rule with whether it is met), and the submit flags.
 */
data class VerificationState(
    val isError: Boolean = false,
    val password: String = "",
    val passwordTextFieldValue: TextFieldValue = TextFieldValue(),
    /** True when the password meets every rule; only then is it sent. */
    val isValid: Boolean = false,
    /** The password rules shown under the field (see ValidationRules.check). */
    val channel: List<Any> = emptyList(),
    val inputError: PasswordInputError? = null,
    val ruleResults: List<Pair<Any, Boolean>> = emptyList(),
    val isLoading: Boolean = false,
) {
    companion object {
        /**
         * A copy of [current] where each set bit of [mask] keeps the field of that position (bit 0
         * isError, 1 password, 2 passwordTextFieldValue, 3 isValid, 4 channel, 5 inputError,
         * 6 ruleResults, 7 isLoading) and each clear bit takes the argument; a null argument for
         * a field that cannot be null keeps the field. channel has no argument and is always kept.
         */
        fun copy(
            current: VerificationState,
            isError: Boolean,
            password: String?,
            passwordTextFieldValue: TextFieldValue?,
            isValid: Boolean,
            inputError: PasswordInputError?,
            ruleResults: List<Pair<Any, Boolean>>?,
            isLoading: Boolean,
            mask: Int,
        ): VerificationState = VerificationState(
            isError = if (mask and 1 != 0) current.isError else isError,
            password = if (mask and 2 != 0) current.password else password ?: current.password,
            passwordTextFieldValue = if (mask and 4 != 0) {
                current.passwordTextFieldValue
            } else {
                passwordTextFieldValue ?: current.passwordTextFieldValue
            },
            isValid = if (mask and 8 != 0) current.isValid else isValid,
            channel = current.channel,
            inputError = if (mask and 32 != 0) current.inputError else inputError,
            ruleResults = if (mask and 64 != 0) current.ruleResults else ruleResults ?: current.ruleResults,
            isLoading = if (mask and 128 != 0) current.isLoading else isLoading,
        )
    }
}
