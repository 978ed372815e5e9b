package app.otp.password

import app.otp.OtpCodeState

/** The forgot-password OTP screen's state. */
typealias PasswordState = OtpCodeState
