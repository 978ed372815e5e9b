package usecase

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The app's configuration as read with the application [context].
 */
class AppConfig(
    val context: Context
) {
    private val preferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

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
