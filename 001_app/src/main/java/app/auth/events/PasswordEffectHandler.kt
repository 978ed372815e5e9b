package app.auth.events

import app.login.LoginSuccess
import app.login.ResetPasswordSent
import kotlinx.coroutines.CoroutineScope
import password.PasswordViewModel
import kotlin.coroutines.Continuation

/**
 * Collects the password screen's effects while it is shown: signed in goes to [onSignedIn], a sent
 * reset code to [onResetSent]. [completion] is the continuation the block was created with.
 */
class PasswordEffectHandler(
    private val viewModel: PasswordViewModel,
    private val onSignedIn: Function0<*>,
    private val onResetSent: Function0<*>,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.effects.collect { effect ->
            when (effect) {
                LoginSuccess -> onSignedIn()
                ResetPasswordSent -> onResetSent()
            }
        }
    }
}
