/*
 * Passes the current grace-period status to dismissGracePeriodAlert, then sets it to null in
 * uiState. The status is read first, so the dismissal receives the value before it is cleared.
 */
package app.main

import kotlinx.coroutines.flow.update

internal class GracePeriodCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        val gracePeriodStatus = viewModel.uiState.value.gracePeriodStatus
        viewModel.subscriptionController.dismissGracePeriodAlert(gracePeriodStatus)
        viewModel.uiState.update { currentState ->
            currentState.copy(gracePeriodStatus = null)
        }
    }
}
