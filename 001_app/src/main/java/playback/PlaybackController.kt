package playback

/** The seek commands of a player: a position for on-demand streams, a time shift for live ones. */
interface PlaybackController {
    val isLive: Boolean

    /** Seeks to [position] seconds; [userInitiated] is false for seeks the app makes itself. */
    fun seek(position: Double, userInitiated: Boolean)

    /** Moves a live stream to [offset] seconds; [userInitiated] as for [seek]. */
    fun timeShift(offset: Double, userInitiated: Boolean)
}
