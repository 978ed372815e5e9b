/*
 * Exception hierarchy for authentication API failures.
 */
package app1001.common.service.login.model

/**
 * Errors of the authentication API.
 */
sealed class AuthApiError(message: String? = null) : Exception(message) {
    object UnknownError : AuthApiError("Unknown authentication error") {
        /**
         * Keeps the object a singleton after Java deserialization.
         */
        private fun readResolve(): Any = UnknownError
    }
}
