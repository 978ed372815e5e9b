package app.otp.signup

import app.otp.OtpCode
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update

/**
 * Takes the code field's new text: keeps its digits up to the code length, marks whether the code
 * is complete and hides an earlier wrong-code error. [completion] is the continuation the block
 * was created with (null for a fresh start).
 */
class OtpInputTask(
    private val viewModel: OtpViewModel,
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
