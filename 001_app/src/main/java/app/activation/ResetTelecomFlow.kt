package app.activation

import app.dispatch.TelecomActivationController
import app1001.common.domain.model.telecoms.TelecomFlowType
import kotlinx.coroutines.flow.update

/** Refreshes the session, syncs, then clears the telecom flow type. */
class ResetTelecomFlow(
    private val flow: TelecomActivationController,
    private val sessionId: String
) {
    suspend fun reset() {
        flow.accountRepository.refreshSession(sessionId, false)
        flow.audioSettingsObserver.sync()
        // The flow type is cleared only after refresh and sync return. An exception from either
        // leaves it set.
        flow.state.update { it.copy(flowType = TelecomFlowType.NONE) }
    }
}
