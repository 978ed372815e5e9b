package app.activation

/** One-off effect: the user the deep link names is the one logged in. */
object SameUserLoggedIn

/** One-off effect: the deep-link user has to log in. */
class LoginRequired

/** One-off effect: the telecom flow's sign-out is complete (CompleteTelecomFlow). */
class StateKey
