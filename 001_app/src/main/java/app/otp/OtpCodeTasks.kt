package app.otp

import app1001.common.service.login.model.AuthApiError
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Takes the code field's new text: keeps its digits up to the code length, marks whether the code
 * is complete and hides an earlier wrong-code error. [completion] is the continuation the block
 * was created with (null for a fresh start).
 */
class OtpCodeInputTask(
    private val viewModel: OtpCodeViewModel,
    private val value: String,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.mutableState.update { state ->
            val code = OtpCode.digitsOf(value, state.otpLength)
            state.copy(code = code, isCodeComplete = code.length == state.otpLength, isError = false, authError = null)
        }
    }
}

/**
 * Checks [code] with the backend for the view model's phone number. A correct code signs the user
 * in and marks the state verified; a wrong or incomplete code, or a failed request, shows the
 * error. [completion] is the continuation the block was created with (null for a fresh start).
 */
class OtpCodeSubmitTask(
    private val viewModel: OtpCodeViewModel,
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

/**
 * The resend countdown after resend was tapped: asks the backend to send a new code to the view
 * model's phone number, then counts the timer down. A failed request shows the error and the
 * countdown still runs. [completion] is the continuation the block was created with (null for a
 * fresh start).
 */
class OtpCodeTimerTask(
    private val viewModel: OtpCodeViewModel,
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
