/*
 * Registers a ConnectivityCallback, built from the producer scope and the monitor, against the
 * monitor's network request, then keeps the producer suspended.
 */
package app.network

import app.player.StateActionLambda
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

class NetworkCallbackRegistrationJob(
    private val scope: ProducerScope<Boolean>,
    private val monitor: ConnectivityChecker
) {
    suspend fun execute() {

        val networkCallback = ConnectivityCallback(scope, monitor, 1)
        monitor.connectivityManager.registerNetworkCallback(
            monitor.networkRequest,
            networkCallback
        )
        // Runs when the flow collector goes away.
        val action = StateActionLambda(8, monitor, networkCallback)
        // awaitClose suspends until the channel is closed or the scope is cancelled, then invokes
        // action once.
        scope.awaitClose(action)
    }
}
