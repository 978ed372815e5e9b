/*
 * Marks the splash as complete in uiState. When loadConfiguration returns true it waits one extra
 * second first; when it returns false it updates at once.
 */
package app.main

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update

internal class DelayedStateUpdateCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        if (viewModel.loadConfiguration()) {
            delay(1000L)
        }
        viewModel.uiState.update { currentState -> currentState.copy(isSplashCompleteWithDelay = true) }
    }
}
