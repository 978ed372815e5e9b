package usecase

import account.AccountRepository
import app.api.StreamingApiClient
import app.config2.ApiClientConfig
import app.preferences.ClientSettings
import app.prefetch.EnvironmentHolder
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import datasource.SubscriptionRepository
import kotlinx.coroutines.CancellationException
import timber.log.Timber
import java.util.Locale

/**
 * Account operations over [repository], several use cases merged into one class. [kind] says which
 * of the merged use cases this instance is; the number is fixed at each construction site and
 * instances with different kinds are not interchangeable (the settings screen reads the current
 * subscription from kind 2 and the subscription history from kind 1).
 *
 * The account's subscriptions are read from the backend the signed-in user talks to (the
 * testing-env override or the default gateway), as that user: the graph's account repository is
 * an EnvironmentHolder over the user's local auth store.
 */
class AccountUseCase(
    val repository: AccountRepository,
    val kind: Int
) {
    /** The user's current subscription (the first active one); null when there is none or it can't be read. */
    suspend fun getSubscription(): Subscription? =
        withSubscriptions { it.activeSubscriptions() }?.subscriptions?.firstOrNull()

    /** The user's subscription history; null when it can't be read. */
    suspend fun getLatestSubscription(): SubscriptionLatestResponse? =
        withSubscriptions { SubscriptionUseCase(it, LATEST_SUBSCRIPTIONS).getSubscriptionLatest() }

    /**
     * Signs the user out: the backend ends the session, then the local one (tokens, user, flags)
     * is cleared; a failed request leaves the user signed in.
     */
    suspend fun logout(): Result<Unit> {
        val user = (repository as EnvironmentHolder).user
        val client = client(user)
        return try {
            runCatching { client.logout() }.map { user.clearUserData() }
        } finally {
            client.close()
        }
    }

    private fun client(user: app.auth.UserAuthDataSource) = StreamingApiClient(
        user.testingEnv.mwBaseUrl.ifEmpty { ApiClientConfig.DEFAULT_BASE_URL },
        ApiClientConfig,
        // The installation's device id lives with the app preferences, which this use case
        // can't reach; the backend knows the user by the auth token.
        ClientSettings(language = Locale.getDefault().language.ifEmpty { "en" }),
        user,
        null,
    )

    /** Runs [block] over the account's subscriptions with a client of its own, closed afterwards. */
    private suspend fun <T> withSubscriptions(block: suspend (SubscriptionRepository) -> Result<T>): T? {
        val user = (repository as EnvironmentHolder).user
        val client = client(user)
        return try {
            block(SubscriptionRepository { client }).onFailure {
                if (it is CancellationException) throw it
                Timber.d(it)
            }.getOrNull()
        } finally {
            client.close()
        }
    }

    private companion object {
        /** SubscriptionUseCase's kind for the latest subscriptions. */
        const val LATEST_SUBSCRIPTIONS = 5
    }
}
