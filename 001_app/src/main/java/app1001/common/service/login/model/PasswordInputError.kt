package app1001.common.service.login.model

/**
 * Problems with a new password typed by the user.
 */
sealed class PasswordInputError {
    data object PasswordsDoNotMatch : PasswordInputError()
}
