package account

import app1001.common.domain.model.account.UserCredentials

/**
 * The signed-in account's data as the singleton graph hands it out (accountRepositoryProvider).
 * The binding is an EnvironmentHolder (ActivationStateUpdater reads the controller's account
 * repository as one). AccountUseCase, CategorySource and AccountChecker are built over it.
 */
interface AccountRepository {
    /** The signed-in user's credentials; fails while nobody is signed in. */
    suspend fun getUserCredentials(): Result<UserCredentials>
}
