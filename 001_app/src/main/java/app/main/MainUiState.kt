package app.main

import app1001.common.domain.model.Media

/** The mini player as the main screen shows it: whether it is visible and what it plays. */
data class MainUiState(
    val isMiniPlayerVisible: Boolean = false,
    val miniPlayerContent: Media? = null,
)
