package app.login

/**
 * What the password screen sends its view model: the typed password, a sign-in with the number
 * and password, or a request to reset the password.
 */
sealed interface AuthEvent
