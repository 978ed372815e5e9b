package app1001.common.service.login.model

/**
 * Errors of the login call.
 */
sealed class AuthLoginError(message: String? = null) : AuthApiError(message) {
    /** Wrong credentials. */
    object Unauthorized : AuthLoginError("Unauthorized") {
        private fun readResolve(): Any = Unauthorized
    }
}
