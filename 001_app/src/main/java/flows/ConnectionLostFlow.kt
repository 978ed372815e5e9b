package flows

import app.connectivity.NetworkState
import app.connectivity.NetworkStates
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/**
 * True while [connectionState] says no usable network is left ([NetworkStates]); false while
 * connected or while the state is not known yet (null). It reads [connectionState] directly, so
 * it needs no scope of its own, and two instances over the same source are equal, so a composable
 * that builds one on every pass keeps collecting the first.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class ConnectionLostFlow(private val connectionState: StateFlow<NetworkState?>) : StateFlow<Boolean> {

    override val value: Boolean
        get() = connectionState.value == NetworkStates

    override val replayCache: List<Boolean>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<Boolean>): Nothing {
        connectionState.map { it == NetworkStates }.distinctUntilChanged().collect(collector)
        awaitCancellation()
    }

    override fun equals(other: Any?): Boolean =
        other is ConnectionLostFlow && other.connectionState == connectionState

    override fun hashCode(): Int = connectionState.hashCode()
}
