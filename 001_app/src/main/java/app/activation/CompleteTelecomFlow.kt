package app.activation

import kotlinx.coroutines.flow.update

/** Logs out, resets the loading state and emits a StateKey effect. */
class CompleteTelecomFlow(
    private val flow: DeepLinkAuthCoordinator,
) {
    suspend fun complete() {
        flow.loginState.update { it.copy(isLoading = true) }
        // The logout result is ignored. trySend drops the effect if the channel cannot take it.
        flow.owner.logout()
        flow.loginState.update { it.copy(isLoading = false, isComplete = true) }
        flow.effectChannel.trySend(StateKey())
    }
}
