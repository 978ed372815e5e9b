package app.login

/**
 * Signs a user in with their phone number and password. The streaming API client has no password
 * sign-in call yet, so the password screen's view model takes this from whoever builds it.
 */
fun interface PasswordSignIn {
    /** True when the backend accepted [password] for [phoneNumber], false when it refused it. */
    suspend fun submitPassword(password: String, phoneNumber: String): Result<Boolean>
}
