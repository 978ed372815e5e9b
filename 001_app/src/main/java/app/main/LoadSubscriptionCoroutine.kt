/*
 * Delegates to the telecom activation controller's OTP verification step.
 */
package app.main

internal suspend fun MainViewModel.loadSubscription() {
    val controller = telecomsActivationController
    controller.verifyTelecomOtp()
}
