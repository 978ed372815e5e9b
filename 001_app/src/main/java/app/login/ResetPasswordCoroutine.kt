/*
 * Requests a password-reset SMS for a phone number, tracking the request with isOtpRequestLoading.
 * An empty recipient in the response counts as an error, a non-empty one emits ResetPasswordSent,
 * and a failure stores the auth error.
 */
package app.login

import analytics.AnalyticsSink
import app.analytics.analyticsTracker
import app1001.common.service.login.model.AuthApiError
import kotlinx.coroutines.flow.update

internal class ResetPasswordCoroutine(
    private val viewModel: ForgotPasswordViewModel,
    private val phoneNumber: String
) {
    suspend operator fun invoke() {
        // Set before the request so the screen can show OTP progress while it is in flight.
        viewModel.mutableUiState.update { state ->
            state.copy(
                isOtpRequestLoading = true
            )
        }
        viewModel.resetRepository.sendSms(phoneNumber = phoneNumber).onSuccess { response ->
            viewModel.mutableUiState.update { state ->
                state.copy(
                    isOtpRequestLoading = false
                )
            }
            // A response with an empty to field is treated as failed even though the call itself
            // succeeded.
            if (response.to.isEmpty()) {
                viewModel.mutableUiState.update { state ->
                    state.copy(
                        authError = AuthApiError.UnknownError,
                        isError = true,
                    )
                }
            } else {
                (analyticsTracker() as AnalyticsSink).track("Reset_password_otp")
                viewModel.sendEvent(ResetPasswordSent)
            }
        }.onFailure {
            // Any exception that is not an AuthApiError becomes UnknownError, and the loading flag
            // is cleared here too.
            val error = if (it is AuthApiError) {
                it
            } else {
                AuthApiError.UnknownError
            }
            viewModel.mutableUiState.update { state ->
                state.copy(
                    authError = error,
                    isError = true,
                    isOtpRequestLoading = false,
                )
            }
        }
    }
}
