package app.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.onStart
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.UserAppPreferencesDataSource
import mika.MikaConfigStore
import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.subscription.PremiumContentType
import java.util.Locale
import java.util.UUID

/**
 * App settings kept in the "app_preferences" file: the content language and the installation's
 * device and visitor ids, both made once and then kept. It also reaches the Mika configuration held
 * for the signed-in user's backend ([configurationStore]).
 */
class PreferenceStore(context: Context) : VisitorIdProvider {

    private val appContext: Context = context.applicationContext ?: context

    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** Emits the changed key on every change to these settings. */
    val updates: Flow<String?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /** The app preferences (the content language, Wi-Fi-only downloads) now and after every change. */
    val applicationPreferences: Flow<ApplicationPreferences> = updates
        .onStart { emit(null) }
        .map { current() }

    /** The dispatcher the settings are read on. */
    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /** Reads the settings (the app preferences now). */
    fun loadSettings() = current()

    /** Whether the first-launch prefetch has finished once on this device. */
    suspend fun isPrefetchCompleted(): Boolean = preferences.getBoolean(KEY_PREFETCH_COMPLETED, false)

    fun setPrefetchCompleted() = preferences.edit().putBoolean(KEY_PREFETCH_COMPLETED, true).apply()

    /** The app preferences now. */
    fun current() = ApplicationPreferences(
        localeCode = language,
        downloadOnlyOnWifi = preferences.getBoolean(KEY_DOWNLOAD_ONLY_ON_WIFI, false),
    )

    /** Whether downloads wait for Wi-Fi. */
    fun setDownloadOnlyOnWifi(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_DOWNLOAD_ONLY_ON_WIFI, enabled).apply()
    }

    /** [applicationPreferences], as the main screen follows them. */
    val contentIdFlow: Flow<ApplicationPreferences> get() = applicationPreferences

    /** Whether family (safe) mode is on. */
    var familyMode: Boolean
        get() = preferences.getBoolean(KEY_FAMILY_MODE, false)
        set(value) {
            preferences.edit().putBoolean(KEY_FAMILY_MODE, value).apply()
        }

    val clientSettings: ClientSettings
        get() = ClientSettings(
            language = language,
            deviceId = storedId(KEY_DEVICE_ID),
        )

    var language: String
        get() = preferences.getString(KEY_LANGUAGE, null) ?: Locale.getDefault().language.ifEmpty { "en" }
        set(value) {
            preferences.edit().putString(KEY_LANGUAGE, value).apply()
        }

    /** Whether the user hid the manage-subscription screen's grace-period alert. */
    var isGracePeriodAlertHidden: Boolean
        get() = preferences.getBoolean(KEY_GRACE_PERIOD_ALERT_HIDDEN, false)
        set(value) {
            preferences.edit().putBoolean(KEY_GRACE_PERIOD_ALERT_HIDDEN, value).apply()
        }

    /** The active subscription's end date (empty: none), stored as the grace-period check reads it. */
    var subscriptionEndDateValue: String
        get() = preferences.getString(KEY_SUBSCRIPTION_END_DATE, null).orEmpty()
        set(value) {
            preferences.edit().putString(KEY_SUBSCRIPTION_END_DATE, value).apply()
        }

    /** The end date of the user's subscription as last stored (empty while none is), again on every change. */
    val subscriptionEndDate: Flow<String> = updates
        .filter { it == KEY_SUBSCRIPTION_END_DATE }
        .onStart { emit(KEY_SUBSCRIPTION_END_DATE) }
        .map { preferences.getString(KEY_SUBSCRIPTION_END_DATE, null).orEmpty() }
        .distinctUntilChanged()

    /**
     * The Mika configuration for the backend the signed-in user talks to (the testing-env override
     * or the default gateway), fetched on first need and held for the process.
     */
    val configurationStore: ConfigurationStore by lazy {
        ConfigurationStore(LocalUserAuthDataSourceImpl(appContext, UserAppPreferencesDataSource(appContext)), this)
    }

    /** The configuration as the player reads it (held, and never null). */
    val store: MikaConfigStore get() = MikaConfigStore(configurationStore)

    /** The subscription icons the configuration names. */
    val tracker: SubscriptionIconTracker get() = SubscriptionIconTracker(configurationStore)

    /** Now, in epoch seconds. */
    fun currentTimeSeconds(): Int = (System.currentTimeMillis() / 1000).toInt()

    /** The user's subscription package (PremiumContentType's numbers); free until one is stored. */
    var packageType: Int
        get() = preferences.getInt(KEY_PACKAGE_TYPE, PremiumContentType.FREE)
        set(value) {
            preferences.edit().putInt(KEY_PACKAGE_TYPE, value).apply()
        }

    val packageTypeFlow: Flow<Int> = updates.filter { it == KEY_PACKAGE_TYPE }.map { packageType }

    /** How many titles the watchlist holds (FavoritesViewModel's first value); none is stored yet. */
    fun watchlistCount(): Int = preferences.getInt(KEY_WATCHLIST_COUNT, 0)

    /** [watchlistCount] after every change. */
    val favoriteIds: Flow<Int> = updates.filter { it == KEY_WATCHLIST_COUNT }.map { watchlistCount() }

    /** The package type as the category pages follow it: [packageTypeFlow], starting from [initialLookupMode]. */
    val lookupMode: Flow<Int> get() = packageTypeFlow

    fun initialLookupMode(): Int = packageType

    var ispUser: Boolean
        get() = preferences.getBoolean(KEY_ISP_USER, false)
        set(value) {
            preferences.edit().putBoolean(KEY_ISP_USER, value).apply()
        }

    /** Whether the subscription was bought through the user's ISP. */
    suspend fun isIspUser(): Boolean = ispUser

    /** The player's last chosen subtitle and audio languages (null: subtitles off / default audio). */
    fun saveTrackSelection(subtitleLanguage: String?, audioLanguage: String?) {
        preferences.edit().putString(KEY_SUBTITLE_LANGUAGE, subtitleLanguage)
            .putString(KEY_AUDIO_LANGUAGE, audioLanguage).apply()
    }

    override suspend fun getVisitorId(): String = storedId(KEY_VISITOR_ID)

    @Synchronized
    private fun storedId(key: String): String =
        preferences.getString(key, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(key, it).commit()
        }

    private companion object {
        const val KEY_LANGUAGE = "language"
        const val KEY_DOWNLOAD_ONLY_ON_WIFI = "download_only_on_wifi"
        const val KEY_PREFETCH_COMPLETED = "prefetch_completed"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_VISITOR_ID = "visitor_id"
        const val KEY_GRACE_PERIOD_ALERT_HIDDEN = "grace_period_alert_hidden"
        const val KEY_PACKAGE_TYPE = "package_type"
        const val KEY_ISP_USER = "isp_user"
        const val KEY_SUBTITLE_LANGUAGE = "subtitle_language"
        const val KEY_AUDIO_LANGUAGE = "audio_language"
        const val KEY_SUBSCRIPTION_END_DATE = "subscription_end_date"
        const val KEY_FAMILY_MODE = "family_mode"
        const val KEY_WATCHLIST_COUNT = "watchlist_count"
    }
}
