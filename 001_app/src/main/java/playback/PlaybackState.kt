package playback

/**
 * Stand-in for the Bitmovin Player SDK's internal playback state, the value of the player store's
 * [state.PlayerPlaybackState.status]: Play is asked for, Playing once frames advance, Stalled while
 * buffering, Finished at the end of the source.
 */
enum class PlaybackState {
    Initial,
    Play,
    Playing,
    Paused,
    Stalled,
    Finished,
}
