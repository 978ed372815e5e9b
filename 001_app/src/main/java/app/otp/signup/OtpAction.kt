package app.otp.signup

/** What the sign-up OTP screen sends its view model. */
sealed interface OtpAction

/** The code field's text changed. */
data class OtpInputAction(val value: String) : OtpAction

/** Resend was tapped: the countdown restarts and a new code is asked for. */
data object OtpClearAction : OtpAction

/** Shows the countdown again as it stands. */
data object OtpTimerRefreshAction : OtpAction

/** The user tried a code once more. */
data object OtpAttemptAction : OtpAction

/** Puts [value] in the code field as it is (a code read from the SMS, or null to empty it). */
data class OtpEnteredAction(val value: String?) : OtpAction

/** Hides the wrong-code error. */
data object OtpResetAction : OtpAction

/** Checks [value] with the backend. */
data class OtpSubmitAction(val value: String?) : OtpAction
