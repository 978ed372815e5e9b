package app.otp

import app1001.common.service.login.model.AuthApiError

/**
 * An OTP code screen (sign-up and forgot-password): the code typed so far, the submit and resend flags, and the resend
 * countdown in seconds.
 */
data class OtpCodeState(
    val code: String? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isVerified: Boolean = false,
    /** True once the countdown ran out, so a new code may be asked for. */
    val canResend: Boolean = false,
    /** True when [code] has all [otpLength] digits. */
    val isCodeComplete: Boolean = false,
    val authError: AuthApiError? = null,
    val timer: Int = 0,
    val isTimerRunning: Boolean = false,
    val otpLength: Int = DEFAULT_OTP_LENGTH,
) {
    companion object {
        /** The backend sends six-digit codes. */
        const val DEFAULT_OTP_LENGTH = 6

        /**
         * A copy of [current] where each set bit of [mask] keeps the field of that position (bit 0
         * code, 1 isLoading, 2 isError, 3 isVerified, 4 canResend, 5 isCodeComplete, 6 authError,
         * 7 timer, 8 isTimerRunning, 9 otpLength) and each clear bit takes the argument. authError
         * has no argument and is always kept; other bits are ignored.
         */
        fun copy(
            current: OtpCodeState,
            code: String?,
            isLoading: Boolean,
            isError: Boolean,
            isVerified: Boolean,
            canResend: Boolean,
            isCodeComplete: Boolean,
            timer: Int,
            isTimerRunning: Boolean,
            otpLength: Int,
            mask: Int,
        ): OtpCodeState = OtpCodeState(
            code = if (mask and 1 != 0) current.code else code,
            isLoading = if (mask and 2 != 0) current.isLoading else isLoading,
            isError = if (mask and 4 != 0) current.isError else isError,
            isVerified = if (mask and 8 != 0) current.isVerified else isVerified,
            canResend = if (mask and 16 != 0) current.canResend else canResend,
            isCodeComplete = if (mask and 32 != 0) current.isCodeComplete else isCodeComplete,
            authError = current.authError,
            timer = if (mask and 128 != 0) current.timer else timer,
            isTimerRunning = if (mask and 256 != 0) current.isTimerRunning else isTimerRunning,
            otpLength = if (mask and 512 != 0) current.otpLength else otpLength,
        )
    }
}
