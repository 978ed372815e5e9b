package app.player.analytics

import app.player.events.PlayerErrorEvent
import app.player.events.PlayerSessionState
import app.player.events.PlayerStateEvent
import app.player.events.SeekEvent
import app.player.events.SourceErrorEvent
import app.player.events.TimeChangeEvent
import app.player.events.TimeShiftEvent
import app.player.events.TrackStates
import app.player.events.VideoQualityEvent
import app.player.metrics.PlaybackTimer

/**
 * The analytics SDK's player adapter as `PlayerEventForwarder` calls it (the SDK is not served;
 * written from those calls): a handler per player event, the errors it reports and its timer.
 */
interface BitmovinPlayerAdapter {
    var totalAmount: Long
    var sourceLoading: Boolean
    val errorMapper: ErrorMapper
    val timer: PlaybackTimer

    fun playheadMillis(): Long
    fun reportError(error: Any)
    fun onPause()
    fun onTrackStates(states: TrackStates)
    fun onPlayerState(event: PlayerStateEvent)
    fun onTimeChanged(event: TimeChangeEvent)
    fun onStall()
    fun onSeek(event: SeekEvent)
    fun onReady()
    fun onAudioChanged()
    fun onSubtitleChanged()
    fun onVideoQualityChanged(event: VideoQualityEvent)
    fun onLicense()
    fun onPlay()
    fun onSeekFinished()
    fun onTimeShift(event: TimeShiftEvent)
    fun onSessionSnapshot()
    fun onMetadata()
    fun onCast()
    fun onPosition()
}

/** Turns the player's and the source's error events into what the adapter reports. */
interface ErrorMapper {
    fun fromPlayerError(event: PlayerErrorEvent): Any
    fun fromSourceError(event: SourceErrorEvent): Any
}

/** What follows the player's session state (`PlayerEventForwarder` modes 23, 24). */
interface NavigationOption {
    fun onSessionState(state: PlayerSessionState)
}
