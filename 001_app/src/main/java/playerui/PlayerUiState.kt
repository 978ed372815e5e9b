package playerui

/** Whether a playback is under way, which shows the mini player over the home screen. */
sealed interface PlayerUiState {
    data object Idle : PlayerUiState

    data object Active : PlayerUiState
}
