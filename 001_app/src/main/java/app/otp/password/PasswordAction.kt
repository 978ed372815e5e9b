package app.otp.password

/** What the forgot-password OTP screen sends its view model. */
sealed interface PasswordAction

/** The code field's text changed. */
data class PasswordInputAction(val value: String) : PasswordAction

/** Resend was tapped: the countdown restarts and a new code is asked for. */
data object PasswordResendAction : PasswordAction

/** Shows the countdown again as it stands. */
data object PasswordTimerRefreshAction : PasswordAction

/** Checks [value] with the backend. */
data class PasswordSubmitAction(val value: String?) : PasswordAction

/** An action this screen takes no step for. */
data object PasswordIgnoredAction : PasswordAction

/** Puts [value] in the code field as it is (a code read from the SMS, or null to empty it). */
data class PasswordEnteredAction(val value: String?) : PasswordAction

/** Hides the wrong-code error. */
data object PasswordResetAction : PasswordAction
