package usecase

import datasource.SubscriptionRepository
import app1001.common.domain.model.Media
import app1001.common.domain.model.subscription.canPlay
import repository.SubscriptionRepository2
import timber.log.Timber
import java.io.IOException

/**
 * Read-only subscription queries over [repository], several merged into one class. [kind] says
 * which of the merged use cases this instance is; the number is fixed at each construction site
 * and instances with different kinds are not interchangeable. Each caller uses only the member of
 * its own query, so the members answer alike whatever the kind.
 */
class SubscriptionQuery(
    val repository: SubscriptionRepository,
    val kind: Int
) : SubscriptionRepository2 {
    override suspend fun getActiveSubscriptions() = repository.activeSubscriptions()

    /** Checks the user's subscriptions again; a change is announced on the repository's subscriptionUpdates. */
    suspend fun refresh(): Result<Unit> = repository.activeSubscriptions().map { }

    /**
     * Whether the user may play [media]: a free title plays for anyone, a premium one for a user
     * whose package covers it; [source] names the screen asking. When the backend can't be
     * reached, the package the last check read answers.
     */
    suspend fun checkSubscription(source: String, media: Media?): Result<Boolean> {
        val content = media?.asset?.premiumContentType ?: return Result.success(false)
        if (content.isFree) return Result.success(true)
        return repository.activeSubscriptions()
            .map { response -> response.subscriptions.any { it.packageCode.canPlay(content) } }
            .recoverCatching { if (it is IOException) (repository.lastMask ?: throw it).canPlay(content) else throw it }
            .onFailure { Timber.d(it, "Subscription check from %s failed", source) }
    }

    override suspend fun autoLogin(autoLoginUrl: String) = repository.callIsp(autoLoginUrl, null)

    override suspend fun sendOtp(mobileNumber: String) = repository.sendTelecomOtp(mobileNumber)

    override suspend fun verifyOtp(mobileNumber: String, otpCode: String) =
        repository.verifyTelecomOtp(mobileNumber, otpCode)
}
