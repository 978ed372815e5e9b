/*
 * Dialog event carrying the app info used for a forced-update check.
 */
package app.main

import app1001.common.domain.model.device.AppInfo

data class CheckForceUpdate(val appInfo: AppInfo) : DialogEvent
