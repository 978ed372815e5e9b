package password

import app.login.AuthRepository
import app.login.ForgotPasswordViewModel
import app.login.PasswordSignIn
import app.preferences.PreferenceStore
import usecase.CategorySource

/**
 * The password screen's view model (ServiceProvider index 13): sign-in with an email or phone
 * number and its password, and the forgot-password code, over the signed-in user's backend.
 */
class PasswordViewModel(
    private val accountSource: CategorySource,
    private val authSource: CategorySource,
    preferenceStore: PreferenceStore,
    repository: AuthRepository = AuthRepository(authSource) { preferenceStore.clientSettings },
) : ForgotPasswordViewModel(
    // An object, not a lambda: a suspend fun-interface lambda returning Result can hand back the
    // Result boxed twice when it suspends (a Kotlin compiler fault), which the submit can't read.
    object : PasswordSignIn {
        override suspend fun submitPassword(password: String, phoneNumber: String) =
            repository.signIn(phoneNumber, password)
    },
    repository,
)
