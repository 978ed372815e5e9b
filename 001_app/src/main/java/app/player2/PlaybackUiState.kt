package app.player2

/**
 * The player controls' view of playback: whether it plays, the duration and position as shown
 * ("01:02:03"), the seek bar's range in seconds (at least 1.0; for live, the time-shift window)
 * and the position in seconds. PlayerStateCollector refreshes it on every position change.
 */
data class PlaybackUiState(
    val isPlaying: Boolean = false,
    val durationText: String = "",
    val positionText: String = "",
    val seekRange: Double = 1.0,
    val currentPosition: Double = 0.0,
)
