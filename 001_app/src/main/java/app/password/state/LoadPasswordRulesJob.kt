/*
 * Calls onRequestStarted, then fetches the password rules and stores either the rule list or an
 * auth error in state.
 */
package app.password.state

import app1001.common.service.login.model.AuthApiError
import kotlinx.coroutines.flow.update

internal suspend fun StateValueFactory.loadPasswordRulesJob() {
    onRequestStarted()
    passwordRulesRepository
        .fetchPasswordRules()
        .onSuccess { rules ->
            stateFlow.update { it.copy(passwordRules = rules) }
        }
        .onFailure { e ->
            val error = (e as? AuthApiError) ?: AuthApiError.UnknownError
            // Failures that are not AuthApiError are stored as UnknownError.
            stateFlow.update { it.copy(authError = error) }
        }
}
