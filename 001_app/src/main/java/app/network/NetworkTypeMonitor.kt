/*
 * Tracks which transport the device is using: networkType holds the latest value, and
 * networkTypeFlow wraps a channelFlow driven by NetworkTypeProducerJob with this monitor.
 * resolveNetworkType reads the active network, updates networkType and returns a matching
 * Connected state, or NetworkStates when no internet-capable transport is found.
 */
package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.connectivity.Connected
import app.connectivity.NetworkState
import app.connectivity.NetworkStates
import app.connectivity.NetworkType
import app.main.SharedNetworkFlow
import app.prefetch.BufferedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update

class NetworkTypeMonitor(val connectivityManager: ConnectivityManager) {
    /**
     * Starts as MOBILE before any resolution.
     */
    val networkType = MutableStateFlow(NetworkType.MOBILE)

    val networkTypeFlow = SharedNetworkFlow(
        BufferedFlow(
            channelFlow<NetworkType> {
                // distinctUntilChanged below drops repeats, so WIFI, WIFI, MOBILE reaches
                // collectors as WIFI, MOBILE.
                NetworkTypeProducerJob(this, this@NetworkTypeMonitor).execute()
            }.distinctUntilChanged(),
            1
        ),
        this,
        6
    )

    // Reports the active transport and mirrors it into networkType; unknown transports fall back to MOBILE.
    fun resolveNetworkType(manager: ConnectivityManager): NetworkState {
        // Stays NetworkStates when there is no active network, no capabilities, no internet
        // capability, no active network info, or an unmatched type.
        var result: NetworkState = NetworkStates
        val network = manager.activeNetwork
        val model = network?.let { manager.getNetworkCapabilities(it) }
        if (model?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true) {
            // The capability check uses the manager argument, while the type comes from this
            // class's own connectivityManager.
            connectivityManager.activeNetworkInfo?.let { it ->
                when (it.type) {
                    ConnectivityManager.TYPE_WIFI -> {
                        networkType.update { NetworkType.WIFI }
                        val wiFiConnectivity = Connected(NetworkType.WIFI)
                        result = wiFiConnectivity
                    }
                    ConnectivityManager.TYPE_MOBILE -> {
                        networkType.update { NetworkType.MOBILE }
                        val mobileData = Connected(NetworkType.MOBILE)
                        result = mobileData
                    }
                    ConnectivityManager.TYPE_ETHERNET -> {
                        networkType.update { NetworkType.ETHERNET }
                        val ethernet = Connected(NetworkType.ETHERNET)
                        result = ethernet
                    }
                    else -> {
                        // networkType becomes MOBILE here, but result is left as NetworkStates.
                        networkType.update { NetworkType.MOBILE }
                    }
                }
            }
        }
        return result
    }
}
