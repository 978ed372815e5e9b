package player

/**
 * What the player overlay shows: which controls are there and enabled, and the titles of the top
 * bar. The defaults are a player with nothing loaded yet: controls and bars hidden, no title.
 */
data class PlayerUiState(
    val isBuffering: Boolean = false,
    val isLive: Boolean = false,
    val isCasting: Boolean = false,
    val isControlsVisible: Boolean = false,
    val canRewind: Boolean = false,
    val canForward: Boolean = false,
    val isPlayPauseEnabled: Boolean = false,
    val hasNextEpisode: Boolean = false,
    val isAutoPlayEnabled: Boolean = false,
    val showSeekBar: Boolean = false,
    val showAutoPlay: Boolean = false,
    val shouldShowTopBar: Boolean = false,
    val settingsIconEnabled: Boolean = false,
    val isLiveChannel: Boolean = false,
    val shouldShowChromeCast: Boolean = false,
    val isOfflineContent: Boolean = false,
    val channelName: String = "",
    val castTitle: String = "",
)
