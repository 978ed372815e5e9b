package preferences

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Settings of the installation rather than of a user, kept in "global_app_prefs" so signing out
 * leaves them: whether the install referrer has been handled.
 */
class GlobalAppPreferencesDataSource(context: Context) {

    private val preferences = context.getSharedPreferences("global_app_prefs", Context.MODE_PRIVATE)

    /** False until [setReferrerHandled] stored true, so the referrer is read once per install. */
    suspend fun isReferrerHandled(): Boolean = withContext(Dispatchers.IO) {
        preferences.getBoolean(KEY_REFERRER_HANDLED, false)
    }

    suspend fun setReferrerHandled(handled: Boolean = true) = withContext(Dispatchers.IO) {
        preferences.edit(commit = true) { putBoolean(KEY_REFERRER_HANDLED, handled) }
    }

    private companion object {
        const val KEY_REFERRER_HANDLED = "referrer_handled"
    }
}
