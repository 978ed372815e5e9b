package referrer

import androidx.lifecycle.lifecycleScope
import com.android.installreferrer.api.InstallReferrerClient.InstallReferrerResponse
import com.android.installreferrer.api.InstallReferrerStateListener
import kotlinx.coroutines.launch
import mobile.app.Mobile1001Activity
import timber.log.Timber

/**
 * Reads the install referrer once the activity's referrer client has connected. The referrer is
 * recorded in the log, GlobalAppPreferencesDataSource marks it handled (so later starts skip the
 * lookup) and the activity's referrerChecked turns true. An unsupported store counts as handled
 * too; other failures leave it unhandled, so the next start tries again.
 */
class ReferrerStateListener(private val activity: Mobile1001Activity) : InstallReferrerStateListener {

    override fun onInstallReferrerSetupFinished(responseCode: Int) {
        val client = activity.installReferrerClient
        when (responseCode) {
            InstallReferrerResponse.OK -> {
                val referrer = runCatching { client.installReferrer.installReferrer }
                    .onFailure { Timber.w(it, "Install referrer could not be read") }
                Timber.i("Install referrer: %s", referrer.getOrNull())
                if (referrer.isSuccess) markHandled() else activity.referrerChecked.value = true
            }

            InstallReferrerResponse.FEATURE_NOT_SUPPORTED -> {
                Timber.i("Install referrer is not supported by the store")
                markHandled()
            }

            else -> {
                Timber.w("Install referrer service answered %d", responseCode)
                activity.referrerChecked.value = true
            }
        }
        client.endConnection()
    }

    override fun onInstallReferrerServiceDisconnected() {
        // The referrer was either read already or will be on the next start.
    }

    private fun markHandled() {
        activity.lifecycleScope.launch {
            activity.globalAppPreferencesDataSource.setReferrerHandled(true)
            activity.referrerChecked.value = true
        }
    }
}
