package app.otp.password

import app1001.common.service.login.model.AuthApiError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * The resend countdown after resend was tapped: asks the backend to send a new code to the view
 * model's phone number, then counts the timer down. A failed request shows the error and the
 * countdown still runs. [completion] is the continuation the block was created with (null for a
 * fresh start).
 */
class PasswordTimerTask(
    private val viewModel: PasswordViewModel,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            viewModel.apiClient.sendSmsCode(viewModel.phoneNumber)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val error = e as? AuthApiError ?: AuthApiError.UnknownError
            viewModel.mutableState.update { it.copy(isError = true, authError = error) }
        }
        viewModel.countDown()
    }
}
