package app.otp.password

import app.otp.OtpCodeInputTask

/** The forgot-password OTP screen's input step. */
typealias PasswordInputTask = OtpCodeInputTask
