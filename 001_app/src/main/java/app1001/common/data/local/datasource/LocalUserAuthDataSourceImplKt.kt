/*
 * Opens preferences encrypted with an AES256-GCM master key, copying the old plain file into them
 * once and then emptying it. If the master key, the encrypted store or the migration throws, the
 * warning is logged and the legacy plain file is returned instead.
 */
package app1001.common.data.local.datasource

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import timber.log.Timber

internal fun Context.secureSharedPreferences(
    legacyName: String,
    secureName: String,
): SharedPreferences = try {
    val masterKey = MasterKey.Builder(this)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    EncryptedSharedPreferences.create(
        this,
        secureName,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM,
    ).also { encrypted ->
        migrateLegacyPreferences(
            legacyPreferences = getSharedPreferences(legacyName, Context.MODE_PRIVATE),
            encryptedPreferences = encrypted,
        )
    }
} catch (error: Exception) {
    Timber.w(error, "Falling back to unencrypted SharedPreferences for %s", legacyName)
    getSharedPreferences(legacyName, Context.MODE_PRIVATE)
}

// Copies legacy plain preferences into the encrypted store once, then clears the legacy store
private fun migrateLegacyPreferences(
    legacyPreferences: SharedPreferences,
    encryptedPreferences: SharedPreferences,
) {
    // Migration runs only when the legacy file has data and the encrypted one is empty. After the
    // first successful run the legacy file is empty, so later calls return here.
    if (legacyPreferences.all.isEmpty() || encryptedPreferences.all.isNotEmpty()) {
        return
    }

    encryptedPreferences.edit(commit = true) {
        // Each value is copied with the setter for its runtime type, and only String elements of
        // sets are kept.
        legacyPreferences.all.forEach { (key, value) ->
            when (value) {
                is Boolean -> putBoolean(key, value)
                is Float -> putFloat(key, value)
                is Int -> putInt(key, value)
                is Long -> putLong(key, value)
                is String -> putString(key, value)
                is Set<*> -> putStringSet(key, value.filterIsInstance<String>().toSet())
            }
        }
    }

    // The legacy file is cleared only after the copy has been committed.
    legacyPreferences.edit(commit = true) {
        clear()
    }
}
