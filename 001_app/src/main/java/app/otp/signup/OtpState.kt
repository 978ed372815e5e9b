package app.otp.signup

import app.otp.OtpCodeState

/** The sign-up OTP screen's state. */
typealias OtpState = OtpCodeState
