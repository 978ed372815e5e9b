package app.network

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.connectivity.NetworkState
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged

/**
 * The connection as [NetworkTypeMonitor.resolveNetworkType] reports it: once at start, then on
 * every change of the default network, its loss included, until the collector goes away. Unlike
 * networkTypeFlow, which only follows the transport, this also tells when no usable network is
 * left (NetworkStates). Repeats are emitted once.
 */
val NetworkTypeMonitor.statusFlow: Flow<NetworkState>
    get() = callbackFlow {
        val manager = connectivityManager
        val callback = object : ConnectivityManager.NetworkCallback() {
            override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                trySend(resolveNetworkType(manager))
            }

            override fun onLost(network: Network) {
                trySend(resolveNetworkType(manager))
            }
        }
        manager.registerDefaultNetworkCallback(callback)
        trySend(resolveNetworkType(manager))
        awaitClose { manager.unregisterNetworkCallback(callback) }
    }.distinctUntilChanged()
