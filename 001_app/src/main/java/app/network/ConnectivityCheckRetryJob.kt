/*
 * Sends the current result of ConnectivityChecker.isNetworkAvailable once into the owning
 * producer's channel.
 */
package app.network

import kotlinx.coroutines.channels.ProducerScope

class ConnectivityCheckRetryJob(
    private val `owner`: ProducerScope<Boolean>,
    private val monitor: ConnectivityChecker
) {
    suspend fun execute() {
        val `channel` = `owner`.channel
        if (!`channel`.isClosedForSend) {
            val adCount = ConnectivityChecker.isNetworkAvailable(monitor.connectivityManager)
            // send suspends while the channel buffer is full.
            `channel`.send(adCount)
        }
    }
}
