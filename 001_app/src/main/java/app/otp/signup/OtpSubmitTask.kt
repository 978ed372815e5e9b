package app.otp.signup

import app.otp.OtpCodeSubmitTask

/** The sign-up OTP screen's submit step. */
typealias OtpSubmitTask = OtpCodeSubmitTask
