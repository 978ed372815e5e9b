// Stand-in for Amplitude session replay's network callback, written for this project's copy of
// com.amplitude.android.sessionreplay.SessionReplay, which registers it for not-metered networks.
package network

import android.net.ConnectivityManager
import android.net.Network
import replay.UnmeteredNetworkListener

class UnmeteredNetworkCallback(val listener: UnmeteredNetworkListener) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        listener.onNetworkChanged?.invoke(true)
    }

    override fun onLost(network: Network) {
        listener.onNetworkChanged?.invoke(false)
    }
}
