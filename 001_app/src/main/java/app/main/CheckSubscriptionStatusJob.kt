package app.main

import app.player2.PlayerNavigation
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CheckSubscriptionStatusJob(
    private val viewModel: MainViewModel,
    private val source: String
) {
    suspend fun run() {
        val result = viewModel.parentalControlRepository.checkSubscription(source, viewModel.uiState.value.tempMediaForConsent)
        result.onSuccess { isSubscriber ->
            val mediaToPlay = viewModel.uiState.value.tempMediaForConsent
            // Navigation happens only for a subscriber with media waiting; otherwise the media stays
            // stored and the premium dialog offers the plans for it.
            if (isSubscriber && mediaToPlay != null) {
                viewModel.sendEvent(PlayerNavigation(mediaToPlay))
                // Clearing it stops a later successful check from navigating to it again.
                viewModel.uiState.update { it.copy(tempMediaForConsent = null) }
            } else if (mediaToPlay != null) viewModel.uiState.update { it.copy(showPremiumDialog = true) }
        }
        // Failures are only logged, and the state is left unchanged.
        result.exceptionOrNull()?.let {
            Timber.d(it)
        }
    }
}
