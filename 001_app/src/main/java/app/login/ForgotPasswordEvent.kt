/*
 * Event that asks for a password reset for the given phone number.
 */
package app.login

data class ForgotPasswordEvent(val phoneNumber: String) : AuthEvent
