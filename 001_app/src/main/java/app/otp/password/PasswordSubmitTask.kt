package app.otp.password

import app.otp.OtpCodeSubmitTask

/** The forgot-password OTP screen's submit step. */
typealias PasswordSubmitTask = OtpCodeSubmitTask
