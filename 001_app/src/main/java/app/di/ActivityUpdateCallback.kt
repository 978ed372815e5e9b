/*
 * Reacts to an AppUpdateInfo from the Play Core update manager, with index choosing the role.
 * Index 0 starts an update flow when one is available, and any other index completes an update
 * whose download has finished.
 */
package app.di

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.InstallStatus
import com.google.android.play.core.install.model.UpdateAvailability

import mobile.app.Mobile1001Activity

class ActivityUpdateCallback(
    val activity: Mobile1001Activity,
    val index: Int
) : (Any?) -> Any {
    /**
     * The argument is typed Any? and each branch casts it to AppUpdateInfo, so null or any other
     * type throws instead of being ignored.
     */
    override fun invoke(appUpdateInfo: Any?): Any = when (index) {
        0 -> {
            appUpdateInfo as AppUpdateInfo
            val isUpdateAvailable = appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            // Immediate is tested first, so when both types are allowed the immediate flow wins.
            // With no update available, or neither type allowed, nothing starts.
            when {
                //Check if Immediate update is allowed
                isUpdateAvailable && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE) -> {
                    Mobile1001Activity.startUpdateFlow(activity, appUpdateInfo, AppUpdateType.IMMEDIATE)
                }
                //Check if Flexible update is allowed
                isUpdateAvailable && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE) -> {
                    Mobile1001Activity.startUpdateFlow(activity, appUpdateInfo, AppUpdateType.FLEXIBLE)
                }
            }
            Unit
        }
        else -> {
            appUpdateInfo as AppUpdateInfo
            if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                // Completes the downloaded update.
                activity.appUpdateManager.completeUpdate()
            }
            Unit
        }
    }
}
