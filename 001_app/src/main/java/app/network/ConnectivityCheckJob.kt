/*
 * Pushes one snapshot of network availability from the ConnectivityChecker into the producer's
 * channel as a single suspending step.
 */
package app.network

import kotlinx.coroutines.channels.ProducerScope

    class ConnectivityCheckJob(
        private val `owner`: ProducerScope<Boolean>,
        private val monitor: ConnectivityChecker
    ) {
        suspend fun execute() {
            val `channel` = `owner`.channel
            // Skips the check once the channel is closed for sending.
            if (!`channel`.isClosedForSend) {
                val adCount = ConnectivityChecker.isNetworkAvailable(monitor.connectivityManager)
                `channel`.send(adCount)
            }
        }
    }
