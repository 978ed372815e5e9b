package logout

/**
 * Progress of a sign-out: [isLoading] while the session is being cleared, [isLoggedOut] once it
 * is gone and the app must leave the signed-in screens.
 */
data class LogoutState(
    val isLoading: Boolean = false,
    val isLoggedOut: Boolean = false,
)
