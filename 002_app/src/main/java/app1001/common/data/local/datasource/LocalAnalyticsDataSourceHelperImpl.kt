/*
 * Fires analytics callbacks for one-time events, tracked as boolean flags in a private preferences
 * file. Each method reads its flag with a default of true, writes false, and runs the callback
 * only if the flag was still true. A callback therefore runs at most once per flag until
 * clearUserData wipes the file, after which every event can fire again.
 */
package app1001.common.data.local.datasource

import android.content.Context
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.isFree
import datasource.AnalyticsDataSourceHelper

class LocalAnalyticsDataSourceHelperImpl(
    private val applicationContext: Context
) : AnalyticsDataSourceHelper {

    private val sharedPreferences = applicationContext.getSharedPreferences(
        "events_helper_prefs",
        Context.MODE_PRIVATE
    )

    /**
     * The flag is saved as false before the callback runs, so the launch counts as logged even if
     * the callback throws.
     */
    override suspend fun logAppLaunchIfFirst(callback: () -> Unit) {
        val isFirstAppLaunch = sharedPreferences.getBoolean(IS_FIRST_APP_LAUNCH, true)
        val editor = sharedPreferences.edit()
        editor.putBoolean(IS_FIRST_APP_LAUNCH, false)
        editor.apply()
        if (isFirstAppLaunch) {
            callback()
        }
    }

    override suspend fun clearUserData() {
        with(sharedPreferences.edit()) {
            clear()
            commit()
            apply()
        }
    }

    override suspend fun logFirstStartWatchEvent(
        userSubscriptionType: Int,
        premiumContentType: PremiumContentType,
        callback: () -> Unit
    ) {
        // Returning early leaves the flag untouched, so a free user or free content does not use
        // up the event. The first paid watch still triggers it later.
        if (userSubscriptionType.isFree() || premiumContentType.isFree()) return

        val firstStartWatchAfterSubscribing =
            sharedPreferences.getBoolean(FIRST_START_WATCH_AFTER_SUBSCRIBING, true)
        val editor = sharedPreferences.edit()
        editor.putBoolean(FIRST_START_WATCH_AFTER_SUBSCRIBING, false)
        editor.apply()
        if (firstStartWatchAfterSubscribing) {
            callback()
        }
    }

    override suspend fun logMainScreenEvent(callback: () -> Unit) {
        val firstOpenedMainScreen =
            sharedPreferences.getBoolean(FIRST_OPENED_MAIN_SCREEN, true)
        val editor = sharedPreferences.edit()
        editor.putBoolean(FIRST_OPENED_MAIN_SCREEN, false)
        editor.apply()
        if (firstOpenedMainScreen) {
            callback()
        }
    }

    companion object {
        private const val IS_FIRST_APP_LAUNCH = "IS_FIRST_APP_LAUNCH"
        private const val IS_SUPER_CELL = "IS_SUPER_CELL"

        private const val FIRST_START_WATCH_AFTER_SUBSCRIBING = "FIRST_START_WATCH_AFTER_SUBSCRIBING"
        private const val FIRST_OPENED_MAIN_SCREEN = "FIRST_OPENED_MAIN_SCREEN"
    }
}
