package player

/**
 * The seek bar's position: [currentTimeSeconds] of [totalTimeSeconds], and the same two as the
 * labels shown under it ([currentTime], [totalTime]). It is kept apart from [PlayerUiState] because
 * it changes on every position update.
 */
data class PlayerSeekbarState(
    val isPlaying: Boolean = false,
    val currentTimeSeconds: Float = 0f,
    val currentTime: String = "",
    val totalTimeSeconds: Float = 0f,
    val totalTime: String = "",
)
