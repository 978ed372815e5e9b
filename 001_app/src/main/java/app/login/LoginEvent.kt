/*
 * Event that starts a login for the given phone number.
 */
package app.login

data class LoginEvent(
    val phoneNumber: String,
) : AuthEvent
