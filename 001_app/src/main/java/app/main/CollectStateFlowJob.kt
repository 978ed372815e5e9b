/*
 * Copies each emitted family mode into UI state; run suspends while the collection lasts.
 */
package app.main

import kotlinx.coroutines.flow.update

class CollectStateFlowJob(private val viewModel: MainViewModel) {
    suspend fun run() {
        viewModel.familyModeController.modeFlow.flow.collect {
            viewModel.uiState.update { state -> state.copy(familyMode = it) }
        }
    }
}
