// Stand-in for Amplitude session replay's unmetered-network helpers, written for this project's copy
// of com.amplitude.android.sessionreplay.SessionReplay, which registers the listener's callback and
// reads canCheckConnectivity.
package replay

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager

/** Connectivity can be checked when the app holds ACCESS_NETWORK_STATE. */
class UnmeteredConnectivityChecker(val context: Context, val logger: SessionReplayLogger) {
    val canCheckConnectivity: Boolean
        get() = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) ==
            PackageManager.PERMISSION_GRANTED
}

/** Tells [onNetworkChanged] whether an unmetered network is available. */
class UnmeteredNetworkListener(val context: Context, val logger: SessionReplayLogger) {
    var networkCallback: ConnectivityManager.NetworkCallback? = null
    var onNetworkChanged: ((Boolean) -> Unit)? = null
}
