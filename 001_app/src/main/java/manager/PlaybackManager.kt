package manager

import app1001.common.domain.model.Media
import kotlinx.coroutines.flow.MutableStateFlow

/** The media under way, which the mini player names. */
class PlaybackManager {
    val currentMedia = MutableStateFlow<Media?>(null)
}
