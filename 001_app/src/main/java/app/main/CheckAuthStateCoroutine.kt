/*
 * Sends a telecom OTP request built from the current auth state snapshot.
 */
package app.main

suspend fun MainViewModel.checkAuthState() {
    val controller = telecomsActivationController
    val authState = authState.stateFlow.value
    controller.sendTelecomOtp(authState)
}
