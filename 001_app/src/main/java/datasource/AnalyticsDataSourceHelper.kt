package datasource

import app1001.common.domain.model.subscription.PremiumContentType

/**
 * One-shot analytics events kept on the device: each check runs its callback only the first time
 * its event applies, and [clearUserData] lets every event fire again.
 */
interface AnalyticsDataSourceHelper {
    /** Runs [callback] on the first launch of the app only. */
    suspend fun logAppLaunchIfFirst(callback: () -> Unit)

    /** Forgets which one-shot events have fired. */
    suspend fun clearUserData()

    /**
     * Runs [callback] on the first start of paid content by a subscribed user; free users and free
     * content do not count.
     */
    suspend fun logFirstStartWatchEvent(
        userSubscriptionType: Int,
        premiumContentType: PremiumContentType,
        callback: () -> Unit,
    )

    /** Runs [callback] the first time the main screen opens. */
    suspend fun logMainScreenEvent(callback: () -> Unit)
}
