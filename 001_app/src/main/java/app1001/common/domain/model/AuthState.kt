package app1001.common.domain.model

/**
 * Whether a user is signed in, and which one.
 */
sealed class AuthState {
    /** Empty when nobody is signed in. */
    abstract val userId: String

    fun isLoggedIn(): Boolean = this is LoggedIn

    data class LoggedIn(override val userId: String) : AuthState()

    data object LoggedOut : AuthState() {
        override val userId: String = ""
    }
}
