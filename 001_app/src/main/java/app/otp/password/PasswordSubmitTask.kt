package app.otp.password

import app1001.common.service.login.model.AuthApiError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Checks [code] with the backend for the view model's phone number. A correct code signs the user
 * in (so the new password can be set) and marks the state verified; a wrong or incomplete code,
 * or a failed request, shows the error. [completion] is the continuation the block was created
 * with (null for a fresh start).
 */
class PasswordSubmitTask(
    private val viewModel: PasswordViewModel,
    private val code: String?,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val state = viewModel.mutableState
        if (code == null || code.length != state.value.otpLength) {
            state.update { it.copy(isError = true) }
            return
        }
        state.update { it.copy(isLoading = true, isError = false, authError = null) }
        try {
            viewModel.apiClient.verifySmsCode(viewModel.phoneNumber, code)
            state.update { it.copy(isLoading = false, isVerified = true) }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = e as? AuthApiError ?: AuthApiError.UnknownError
            state.update { it.copy(isLoading = false, isError = true, authError = error) }
        }
    }
}
