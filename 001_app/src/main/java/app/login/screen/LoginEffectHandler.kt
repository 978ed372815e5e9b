package app.login.screen

import app.auth.navigation.AuthResultListener
import app.ui.feature.login.CodeSent
import app.ui.feature.login.CountrySelected
import kotlinx.coroutines.CoroutineScope
import login.LoginViewModel
import kotlin.coroutines.Continuation

/**
 * Collects the login screen's effects while it is shown: a sent code goes to [onCodeSent] with the
 * number, the testing-environment code to [onEnvSelected] with the environment. [completion] is
 * the continuation the block was created with (null for a fresh start).
 */
class LoginEffectHandler(
    private val viewModel: LoginViewModel,
    private val onCodeSent: Function1<*, *>,
    private val onEnvSelected: Function1<*, *>,
    @Suppress("unused") private val resultListener: AuthResultListener,
    @Suppress("unused") private val completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.effects.collect { effect ->
            when (effect) {
                is CodeSent -> (onCodeSent as (Any?) -> Any?)(effect.phoneNumber)
                is CountrySelected -> (onEnvSelected as (Any?) -> Any?)(effect.env)
            }
        }
    }
}
