package app.main

import kotlinx.coroutines.delay

// Raises the loading flag for five seconds, then clears it
internal suspend fun MainViewModel.delayedSafeModeReset() {
    // The compareAndSet retry keeps concurrent uiState updates from being lost.
    while (true) {
        val old = uiState.value
        val new = old.copy(isAppLoading = true)
        if (uiState.compareAndSet(old, new)) break
    }
    // If cancelled during this delay, isAppLoading stays true.
    delay(5000L)
    while (true) {
        val old = uiState.value
        val new = old.copy(isAppLoading = false)
        if (uiState.compareAndSet(old, new)) break
    }
}
