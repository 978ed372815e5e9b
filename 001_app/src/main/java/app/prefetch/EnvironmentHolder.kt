package app.prefetch

import account.AccountRepository
import app.auth.UserAuthDataSource
import app1001.common.domain.model.account.UserCredentials

/**
 * The signed-in user's environment: who is signed in and the testing-env setting. [user], [account],
 * [settings] and [session] are one local store seen under the names its callers use.
 */
class EnvironmentHolder(val user: UserAuthDataSource) : AccountRepository {
    val account: UserAuthDataSource get() = user
    val settings: UserAuthDataSource get() = user
    val session: UserAuthDataSource get() = user

    /** Fails while nobody is signed in. */
    override suspend fun getUserCredentials(): Result<UserCredentials> = runCatching {
        check(user.isLoggedIn()) { "No user is signed in" }
        user.userCredentials
    }
}
