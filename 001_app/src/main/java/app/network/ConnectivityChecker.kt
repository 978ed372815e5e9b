package app.network

import android.net.ConnectivityManager
import android.net.NetworkCapabilities

/**
 * The connection checker the connectivity jobs send from (written from their calls): whether the
 * active network has internet, as [NetworkTypeMonitor.resolveNetworkType] checks it.
 */
class ConnectivityChecker(val connectivityManager: ConnectivityManager) {
    companion object {
        fun isNetworkAvailable(manager: ConnectivityManager): Boolean {
            val network = manager.activeNetwork ?: return false
            return manager.getNetworkCapabilities(network)
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
        }
    }
}
