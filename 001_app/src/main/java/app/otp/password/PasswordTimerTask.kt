package app.otp.password

import app.otp.OtpCodeTimerTask

/** The forgot-password OTP screen's timer step. */
typealias PasswordTimerTask = OtpCodeTimerTask
