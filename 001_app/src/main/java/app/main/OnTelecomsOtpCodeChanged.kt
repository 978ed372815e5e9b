/*
 * Dialog event carrying the changed telecoms OTP code string.
 */
package app.main

internal data class OnTelecomsOtpCodeChanged(val otpCode: String) : DialogEvent
