package manager

import app1001.common.domain.model.Media
import app.main.MainUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The media under way, which the mini player names. */
class PlaybackManager {
    val currentMedia = MutableStateFlow<Media?>(null)

    /** The mini player's state: shown while there is media under way, with that media. */
    val premiumTypeHolder: Flow<MainUiState> = currentMedia.map { MainUiState(it != null, it) }
}
