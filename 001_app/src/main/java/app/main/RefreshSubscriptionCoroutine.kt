/*
 * Delegates to the telecom activation controller to resend the OTP.
 */
package app.main

internal suspend fun MainViewModel.refreshSubscription() {
    val controller = telecomsActivationController
    controller.resendTelecomOtp()
}
