package usecase

import app1001.common.domain.model.isp.IspUserInfo
import app1001.common.domain.model.subscription.SubscriptionLatestItem
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.subscription.SubscriptionResponse
import com.google.gson.Gson
import datasource.SubscriptionRepository
import java.io.IOException

/**
 * Subscription operations over [repository], several use cases merged into one class. [kind] says
 * which of the merged use cases this instance is; the number is fixed at each construction site
 * and instances with different kinds are not interchangeable.
 *
 * As a repository.SubscriptionRepository each kind loads or submits its own value type (5: the
 * latest subscriptions, 4: the connection's ISP, 7: the ISP's user info, 2: the ISP claim); the
 * merged class can only state that as SubscriptionRepository<Nothing>, which every typed slot
 * accepts, and the kind decides what the Result really holds.
 */
class SubscriptionUseCase(
    val repository: SubscriptionRepository,
    val kind: Int
) : app.subscription.data.SubscriptionRepository, repository.SubscriptionRepository<Nothing> {

    /** The active subscriptions as history entries, none of them expired. */
    override suspend fun getSubscriptionLatest(): Result<SubscriptionLatestResponse> =
        repository.activeSubscriptions().map { active ->
            SubscriptionLatestResponse(active.subscriptions.map {
                SubscriptionLatestItem(
                    id = it.id?.toIntOrNull(),
                    paymentMethod = it.paymentMethod?.name,
                    ispName = it.paymentMethod?.ispName,
                    expiryDate = it.endDate,
                    autoRenew = it.autoRenew,
                )
            })
        }

    /** Loads the latest subscriptions again; a change in the user's packages is announced on subscriptionUpdates. */
    suspend fun refresh(): Result<Unit> = getSubscriptionLatest().map { }

    /**
     * Asks the backend for a fresh stream address of the asset [assetId] (the player's token
     * refresh): the signed URL, whose token carries its expiry. The backend refuses content the
     * user's packages don't cover.
     */
    suspend fun refreshToken(assetId: String): Result<String> = repository.playbackUrl(assetId)

    override suspend fun restorePurchase(
        productId: String,
        purchaseTime: String,
        purchaseToken: String,
        orderId: String,
        signature: String,
    ): Result<SubscriptionResponse> = missing("purchase restore")

    @Suppress("UNCHECKED_CAST")
    override suspend fun load(): Result<Nothing> = when (kind) {
        5 -> getSubscriptionLatest()
        4 -> repository.ispStatus()
        else -> missing("load for kind $kind")
    } as Result<Nothing>

    @Suppress("UNCHECKED_CAST")
    override suspend fun submit(first: String, second: String): Result<Nothing> = when (kind) {
        // first is the ISP's user-info URL, second the data its auto-login answered.
        7 -> repository.callIsp(first, second).mapCatching { Gson().fromJson(it, IspUserInfo::class.java) }
        // first is the ISP account's user name, second the ISP's name.
        2 -> repository.claimIsp(first, second)
        else -> missing("submit for kind $kind")
    } as Result<Nothing>

    /** The backend this app talks to has no endpoint for [what]; the call fails as if offline. */
    private fun missing(what: String): Result<Nothing> =
        Result.failure(IOException("the backend has no $what endpoint"))
}
