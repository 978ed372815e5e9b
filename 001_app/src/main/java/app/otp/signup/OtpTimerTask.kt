package app.otp.signup

import app.otp.OtpCodeTimerTask

/** The sign-up OTP screen's timer step. */
typealias OtpTimerTask = OtpCodeTimerTask
