package player.cast.session

import com.bitmovin.player.api.source.Source
import playercore.PlaybackController

/**
 * Stand-in for the Bitmovin Player SDK's internal holder of a source waiting to be loaded once
 * the player's [playerController] is ready for it (CastEventAdapter's classIds 4 and 5).
 */
interface ResizeAction {
    val playerController: PlaybackController

    /** The source waiting to be loaded; null when none is. */
    var pendingSource: Source?
}
