package app.login

/**
 * One-off results of the password screen, each delivered to one collector.
 */
sealed interface PasswordEffect

/** The password was accepted and the user is signed in. */
data object LoginSuccess : PasswordEffect

/** A reset code went out by SMS to the number. */
data object ResetPasswordSent : PasswordEffect
