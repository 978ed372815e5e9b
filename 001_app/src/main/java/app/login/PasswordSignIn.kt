package app.login

/**
 * Signs a user in with their phone number (or email) and password; the password screen's view
 * model takes this from whoever builds it (password.PasswordViewModel: AuthRepository.signIn).
 */
fun interface PasswordSignIn {
    /** True when the backend accepted [password] for [phoneNumber], false when it refused it. */
    suspend fun submitPassword(password: String, phoneNumber: String): Result<Boolean>
}
