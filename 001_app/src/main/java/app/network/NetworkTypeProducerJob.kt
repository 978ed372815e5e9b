package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.connectivity.NetworkType
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Produces the monitor's network type: once at start, then on every change of the default
 * network, until the collector goes away, when the callback is unregistered.
 */
class NetworkTypeProducerJob(
    private val scope: ProducerScope<NetworkType>,
    private val monitor: NetworkTypeMonitor,
) {
    suspend fun execute() {
        val manager = monitor.connectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                emitCurrent()
            }

            override fun onLost(network: Network) {
                emitCurrent()
            }
        }
        manager.registerDefaultNetworkCallback(callback)
        emitCurrent()
        scope.awaitClose { manager.unregisterNetworkCallback(callback) }
    }

    // resolveNetworkType updates monitor.networkType, which is what is sent.
    private fun emitCurrent() {
        monitor.resolveNetworkType(monitor.connectivityManager)
        scope.trySend(monitor.networkType.value)
    }
}
