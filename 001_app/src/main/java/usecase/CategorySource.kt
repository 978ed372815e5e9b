package usecase

import account.AccountRepository
import app.prefetch.EnvironmentHolder
import app1001.common.domain.model.AuthState
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Account-backed sources (auth, profile, cache clearing and others) merged into one class over
 * [environment]. [kind] says which of the merged use cases this instance is; the number is fixed at
 * each construction site and instances with different kinds are not interchangeable.
 */
class CategorySource(
    val environment: AccountRepository,
    val kind: Int
) {
    @Volatile
    private var cachedIsps: List<String> = emptyList()

    /** The account as the graph binds it, an EnvironmentHolder over the user's local auth store. */
    val accountRepository: EnvironmentHolder get() = environment as EnvironmentHolder

    /** Whether someone is signed in, and who. */
    fun currentAuthState(): AuthState {
        val user = accountRepository.user
        return if (user.isLoggedIn()) AuthState.LoggedIn(user.userCredentials.userId) else AuthState.LoggedOut
    }

    /** The auth state now and after every change to the user's local auth data (sign-in, sign-out). */
    fun authStateChanges(): Flow<AuthState> =
        accountRepository.user.localDataUpdateFLow.map { currentAuthState() }.distinctUntilChanged()

    /**
     * The ISP (telecom operator) of the signed-in user's number as a list, read once per
     * collection; empty while nobody is signed in or the number has no operator.
     */
    fun getIsps(): Flow<List<String>> = flow {
        val telecom = environment.getUserCredentials().getOrNull()?.telecom
        val isps = listOfNotNull(telecom?.takeIf { it.isNotEmpty() })
        cachedIsps = isps
        emit(isps)
    }

    /** Whether someone is signed in, read from the account; a failed read is a failure. */
    suspend fun fetchFlag(): Result<Boolean> = environment.getUserCredentials().map { it.userId.isNotEmpty() }

    /** What [getIsps] last emitted on this instance; empty before its first collection. */
    fun getCachedIsps(): List<String> = cachedIsps
}
