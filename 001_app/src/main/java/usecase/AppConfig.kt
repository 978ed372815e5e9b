package usecase

import android.content.Context
import android.content.SharedPreferences
import app.preferences.ConfigurationStore
import app.preferences.PreferenceStore
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.CancellationException
import timber.log.Timber
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's configuration as read with the application [context]: the user's app settings, and
 * the Mika configuration of the backend, held for the process by the [remoteSource] store.
 */
class AppConfig(
    val context: Context
) {
    private val preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    /** The Mika configuration's store: loadConfig fetches it from the backend anew (and throws when that fails). */
    val remoteSource: ConfigurationStore by lazy { PreferenceStore(context).configurationStore }

    /** The Mika configuration held now, without fetching; the default one until one was fetched. */
    fun getConfig(): MikaConfigurationResponse = remoteSource.held.value ?: MikaConfigurationResponse()

    /**
     * The held Mika configuration, fetched first when none is held. A failed fetch is logged and
     * gives the default configuration, whose lists are empty.
     */
    suspend fun fetchConfig(): MikaConfigurationResponse = try {
        remoteSource.load()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Timber.d(e)
        getConfig()
    }

    /** The user's app settings, again on every change. */
    val settings: Flow<AppSettings> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, _ -> trySend(read()) }
        send(read())
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }.distinctUntilChanged()

    /** Whether the player goes on to the next episode by itself (the player's autoplay switch). */
    fun setAutoPlayNext(enabled: Boolean) {
        preferences.edit().putBoolean(KEY_AUTO_PLAY_NEXT, enabled).apply()
    }

    private fun read() = AppSettings(PlayerSettings(preferences.getBoolean(KEY_AUTO_PLAY_NEXT, true)))

    private companion object {
        const val KEY_AUTO_PLAY_NEXT = "auto_play_next"
    }

    /** The CMS settings of the player, shared by every AppConfig of the process. */
    val cmsRepository: CmsRepository get() = CmsRepository

    object CmsRepository {
        private val current = MutableStateFlow(PlayerCmsConfiguration())
        val configuration: StateFlow<PlayerCmsConfiguration> = current.asStateFlow()

        /** Holds the settings the CMS answered with. */
        fun update(configuration: PlayerCmsConfiguration) {
            current.value = configuration
        }
    }
}

/**
 * The player's CMS settings: the IMA ad tag template, the fallback cue points ("25,50,75": percent
 * of the duration), and in seconds the skip-intro delay and display time and the next-episode
 * countdown and its delay after the credits start. Until the CMS answers all are off (0 or empty).
 */
data class PlayerCmsConfiguration(
    val googleImaCustomVast: String? = null,
    val cuePointsFallback: String = "",
    val timeDelayToShowSkipIntro: Int = 0,
    val skipIntroDisplayInterval: Int = 0,
    val skipNextEpisodeCountdownTimer: Int = 0,
    val skipNextEpisodeCountDownDelay: Int = 0,
)


data class AppSettings(val playerSettings: PlayerSettings)

data class PlayerSettings(val autoPlayNext: Boolean = true)
