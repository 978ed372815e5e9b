package app.otp.signup

import app.otp.OtpCodeInputTask

/** The sign-up OTP screen's input step. */
typealias OtpInputTask = OtpCodeInputTask
