/*
 * Suspends until both jobs finish, first then second, then marks the grace-period alert hidden in
 * uiState.
 */
package app.subscription.ui

import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update

internal suspend fun ManageSubscriptionViewModel.joinAndResetState(firstJob: Job, secondJob: Job) {
    firstJob.join()
    secondJob.join()
    uiState.update {
        it.copy(
            isGracePeriodAlertHidden = true
        )
    }
}
