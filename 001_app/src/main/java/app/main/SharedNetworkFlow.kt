package app.main

import app.network.NetworkTypeMonitor
import kotlinx.coroutines.flow.Flow

/**
 * A [NetworkTypeMonitor]'s network-type flow as the monitor hands it out. [kind] 6 is the only
 * kind built; it passes [upstream]'s values on unchanged.
 */
class SharedNetworkFlow<T>(
    upstream: Flow<T>,
    val monitor: NetworkTypeMonitor,
    val kind: Int,
) : Flow<T> by upstream
