/*
 * Receives install state changes from the Play Core update manager and completes the update once
 * the download finishes; every other status is ignored.
 */
package app.di

import com.google.android.play.core.install.InstallState
import com.google.android.play.core.install.InstallStateUpdatedListener
import com.google.android.play.core.install.model.InstallStatus

import mobile.app.Mobile1001Activity

class AppUpdateStateListener(val activity: Mobile1001Activity) : InstallStateUpdatedListener {
    override fun onStateUpdate(state: InstallState) {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            // Completes the downloaded update.
            activity.appUpdateManager.completeUpdate()
        }
    }
}
