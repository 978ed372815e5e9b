package app.activation

import app.main.SafeModeLambda
import kotlinx.coroutines.flow.update

/** Logs out, clears user data on success, then runs the completion callback. */
internal class ClearSessionState(
    private val flow: DeepLinkAuthCoordinator,
    private val onComplete: SafeModeLambda
) {
    suspend fun clear() {
        flow.loginState.update { it.copy(isLoading = true) }
        flow.owner.logout().onSuccess {
            flow.headersBuilder.clearUserData()
        }
        // Loading ends and the callback runs even if logout fails. Only clearing user data needs
        // success.
        flow.loginState.update { it.copy(isLoading = false, isComplete = true) }
        onComplete()
    }
}
