package app.preferences

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import java.util.Locale
import java.util.UUID

/**
 * App settings kept in the "app_preferences" file: the content language and the installation's
 * device and visitor ids, both made once and then kept.
 */
class PreferenceStore(context: Context) : VisitorIdProvider {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE)

    /** Emits the changed key on every change to these settings. */
    val updates: Flow<String?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key -> trySend(key) }
        preferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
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

    override suspend fun getVisitorId(): String = storedId(KEY_VISITOR_ID)

    @Synchronized
    private fun storedId(key: String): String =
        preferences.getString(key, null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString(key, it).commit()
        }

    private companion object {
        const val KEY_LANGUAGE = "language"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_VISITOR_ID = "visitor_id"
    }
}
