/*
 * A suspend block that turns the new-password screen's PasswordChanged effect into a call to
 * onFinished.
 */
package app.auth.verification.effects

import app.password.verify.PasswordChanged
import app.password.verify.VerificationViewModel
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/** Collects the new-password screen's effects: a saved password goes to [onFinished]. */
class VerificationEffectHandler(
    private val viewModel: VerificationViewModel,
    private val onFinished: Function0<*>,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // collect doesn't end on its own: it runs until the scope is cancelled and calls
        // onFinished again for each PasswordChanged.
        viewModel.effects.collect { if (it == PasswordChanged) onFinished() }
    }
}
