package app.auth.dialog.handlers

import app.otp.OtpCodeViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlin.coroutines.Continuation

/** Waits for the code screen's code to be verified, then calls [onFinished]. */
class InputEffectHandler(
    private val viewModel: OtpCodeViewModel,
    private val onFinished: Function0<*>,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.effects.first()
        onFinished()
    }
}
