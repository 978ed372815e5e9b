package app.password.verify

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Saves the password of [state] as the signed-in user's new one. The user came through a
 * forgot-password code, so there is no old password to send. On success the screen is told
 * [PasswordChanged]; a failed request shows the error. [completion] is the continuation the block
 * was created with (null for a fresh start).
 */
class VerificationSubmitTask(
    private val viewModel: VerificationViewModel,
    private val state: VerificationState,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableState.update { it.copy(isLoading = true, isError = false, inputError = null) }
        try {
            viewModel.apiClient.changePassword("", state.password)
            viewModel.mutableState.update { it.copy(isLoading = false) }
            viewModel.sendEffect(PasswordChanged)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            viewModel.mutableState.update { it.copy(isLoading = false, isError = true) }
        }
    }
}
