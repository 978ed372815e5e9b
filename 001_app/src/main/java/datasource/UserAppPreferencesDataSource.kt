package datasource

import android.content.Context
import android.content.SharedPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The signed-in user's app preferences ("user_app_prefs"). The file is read from disk in the
 * background; [awaitLoaded] waits for that read (off the main thread), so a caller about to clear
 * user data does not race it.
 */
class UserAppPreferencesDataSource(context: Context) {

    private val preferences: SharedPreferences =
        context.getSharedPreferences("user_app_prefs", Context.MODE_PRIVATE)

    /** Returns once the preferences are in memory; reading them blocks until the load is done. */
    suspend fun awaitLoaded() {
        withContext(Dispatchers.IO) { preferences.all }
    }
}
