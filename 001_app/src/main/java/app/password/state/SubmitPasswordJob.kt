/*
 * Submits a password only when state already marks it valid. It then reports success as a one-time
 * effect and failure as an auth error in state.
 */
package app.password.state

import app1001.common.service.login.model.AuthApiError
import kotlinx.coroutines.flow.update

internal suspend fun StateValueFactory.submitPasswordJob(password: String) {
    // An invalid password never reaches the repository; the job only turns on the display of the
    // unmet rules.
    if (!stateFlow.value.isPasswordValid) {
        stateFlow.update { it.copy(showInvalidRules = true) }
        return
    }
    onRequestStarted()
    passwordRepository
        .submitPassword(password)
        .onSuccess { sendEffect(PasswordCreated) }
        .onFailure { e ->
            val error = (e as? AuthApiError) ?: AuthApiError.UnknownError
            stateFlow.update { it.copy(authError = error) }
        }
}
