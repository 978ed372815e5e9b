/*
 * Resets a telecom activation in three suspending steps. It refreshes the session for the stored
 * ID, refreshes the subscription query, and then sets the shared state's flow type to NONE. Each
 * collaborator is cast to a concrete type at the point of use.
 */
package app.activation

import app.dispatch.TelecomActivationController
import app1001.common.domain.model.telecoms.TelecomFlowType
import app.prefetch.EnvironmentHolder
import app1001.common.domain.model.telecoms.TelecomsActivationState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import usecase.SubscriptionQuery

/** Refreshes the session, syncs, then clears the telecom flow type. */
@Suppress("UNCHECKED_CAST")
class ResetTelecomFlow(
    private val flow: TelecomActivationController,
    private val sessionId: String
) {
    /**
     * The flow type is written last, after both refreshes return. A thrown exception or a
     * ClassCastException from either earlier step therefore leaves the flow type as it was.
     */
    suspend fun reset() {
        (flow.accountRepository as EnvironmentHolder).refreshSession(sessionId, false)
        (flow.audioSettingsObserver as SubscriptionQuery).refresh()
        (flow.state as MutableStateFlow<TelecomsActivationState>).update { it.copy(flowType = TelecomFlowType.NONE) }
    }
}
