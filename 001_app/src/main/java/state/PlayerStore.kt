package state

import playback.PlaybackState

/**
 * The state store of one player: the [StateRegistry] its states are kept in, with the player-wide
 * playback state at hand as [playbackState]. Every value is a [StateValue], read as
 * `store.playbackState.duration.flow.value` or followed through its flow.
 */
interface PlayerStore : StateRegistry {
    /** The player-wide playback values; registered with a null id. */
    val playbackState: PlayerPlaybackState

    /** What has been asked of the player (play, pause) as opposed to what it does. */
    fun controlState(): PlayerControlState
}

/**
 * Playback values of the player as a whole, all for the active source.
 */
interface PlayerPlaybackState : State {
    /** Id of the active source; null while no source is active. */
    val sourceId: StateValue<String?>

    /** Playhead position in seconds. */
    val position: StateValue<Double>

    /** Duration of the active source in seconds, ads not included. */
    val duration: StateValue<Double>

    /** Where playback stands: initial, playing, paused, stalled or finished. */
    val status: StateValue<PlaybackState>
}

/**
 * The player's requested control values.
 */
interface PlayerControlState : State {
    /** True from a pause request until the next play request. */
    val pauseRequested: StateValue<Boolean>
}
