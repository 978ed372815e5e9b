/*
 * Sends the typed password to the login repository and turns the outcome into state changes or a
 * login-success event. A true result records the password and emits LoginSuccess, false marks an
 * unauthorized error, and a failure stores the thrown auth error.
 */
package app.login

import analytics.AnalyticsSink
import app.analytics.analyticsTracker
import app1001.common.service.login.model.AuthApiError
import app1001.common.service.login.model.AuthLoginError
import kotlinx.coroutines.flow.update

internal class PasswordSubmitCoroutine(
    private val viewModel: ForgotPasswordViewModel,
    private val phoneOrPassword: String
) {
    suspend operator fun invoke() {
        // The password comes from this snapshot, taken before the loading state is shown.
        val currentState = viewModel.uiState.value

        viewModel.showLoading()
        val password =
            currentState.userPasswordTextFieldValue.text
        // A successful call carries a Boolean, where false means the password was wrong rather
        // than that the request failed.
        viewModel.loginRepository.submitPassword(password, phoneOrPassword).onSuccess {
            if (it) {
                (analyticsTracker() as AnalyticsSink).track("login_password")
                viewModel.mutableUiState.update { state ->
                    state.copy(password = password)
                }
                viewModel.sendEvent(LoginSuccess)
            } else {
                (analyticsTracker() as AnalyticsSink).track("incorrect_password_typed")
                viewModel.mutableUiState.update { state ->
                    state.copy(
                        authError = AuthLoginError.Unauthorized,
                        isError = true,
                    )
                }
            }
        }
            .onFailure {
                // Errors that are not AuthApiError, such as network exceptions, are all reported
                // as UnknownError.
                val error = if (it is AuthApiError) {
                    it
                } else {
                    AuthApiError.UnknownError
                }
                viewModel.mutableUiState.update { state ->
                    state.copy(authError = error, isError = true)
                }
            }
        // Runs after either branch, so the loading indicator is cleared on success, on a wrong
        // password and on failure alike.
        viewModel.hideLoading()
    }
}
