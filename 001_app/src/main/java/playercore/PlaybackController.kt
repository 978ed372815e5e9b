package playercore

import state.PlayerStore

/**
 * Stand-in for the Bitmovin Player SDK's internal playback control of one player, whose
 * playback-finished handler CastEventAdapter's classIds 20 and 21 hold.
 */
interface PlaybackController {
    /** The player's state store. */
    val store: PlayerStore

    /** True while playback runs on a cast device. */
    val isRemote: Boolean

    /** Set when the source has played to its end. */
    var playbackFinished: Boolean

    /** Seeks to [position] seconds; [isInternal] for seeks the player makes itself. */
    fun seekTo(position: Double, isInternal: Boolean)
}
