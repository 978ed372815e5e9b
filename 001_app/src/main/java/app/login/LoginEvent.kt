package app.login

/**
 * Login event carries only the phone number, with no password.
 */
data class Login(
    val phoneNumber: String,
) : AuthEvent
