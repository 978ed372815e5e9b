package settings

import android.content.Context

/**
 * The settings screen's local store ("settings_prefs"), handed to the activity by the singleton
 * graph (settingsStorageProvider). So far its callers only hold it.
 */
class SettingsStorage(context: Context) {
    val preferences = context.getSharedPreferences("settings_prefs", Context.MODE_PRIVATE)
}
