// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.event.PlayerEvent), written for
// this project's callers (ads.AdManager: RenderFirstFrame, Seeked, TimeShifted;
// app.dispatch.ActionRunnable: Playing, PlaybackFinished; app.flow.dispatch.ReferenceDispatcher:
// Destroy, Play, Paused, Playing, PlaybackFinished, RenderFirstFrame, Warning, Error, Metadata,
// AdStarted; player.view.PlayerView: VideoSizeChanged read as b/c/d = width/height/aspect ratio, PlaylistTransition read as
// b/c = from/to source; player.cast.session.CastSessionController: Playing, CastStarted,
// CastWaitingForDevice). The letters alias the named properties.
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.advertising.AdSourceType

/** Events raised by the player itself. */
sealed class PlayerEvent : Event() {
    class Ready : PlayerEvent()
    class Play(val time: Double) : PlayerEvent()
    class Playing(val time: Double) : PlayerEvent()
    class Paused(val time: Double) : PlayerEvent()
    class TimeChanged(val time: Double) : PlayerEvent()
    class Seek(val position: Double, val seekTarget: Double) : PlayerEvent()
    class Seeked : PlayerEvent()
    class TimeShift(val position: Double, val target: Double) : PlayerEvent()
    class TimeShifted : PlayerEvent()
    class PlaybackFinished : PlayerEvent()
    class RenderFirstFrame : PlayerEvent()
    class StallStarted : PlayerEvent()
    class StallEnded : PlayerEvent()
    class Muted : PlayerEvent()
    class Unmuted : PlayerEvent()
    class VolumeChanged(val from: Int, val to: Int) : PlayerEvent()
    class PlaybackSpeedChanged(val from: Float, val to: Float) : PlayerEvent()
    class Destroy : PlayerEvent()

    class VideoSizeChanged(val width: Int, val height: Int, val aspectRatio: Float) : PlayerEvent() {
        val b: Int get() = width
        val c: Int get() = height
        val d: Float get() = aspectRatio
    }

    class PlaylistTransition(val from: Source, val to: Source) : PlayerEvent() {
        val b: Source get() = from
        val c: Source get() = to
    }

    class AdScheduled(val numberOfAds: Int) : PlayerEvent()
    class AdBreakStarted(val position: String) : PlayerEvent()
    /** An ad starts; the fields follow the SDK's (clientType is null when the ad's source type is unknown;
     * position is non-null here, "" when unknown). */
    class AdStarted(
        val clientType: AdSourceType? = null,
        val clickThroughUrl: String? = null,
        val indexInQueue: Int = 0,
        val duration: Double = 0.0,
        val timeOffset: Double = 0.0,
        val position: String = "",
        val skipOffset: Double = 0.0,
    ) : PlayerEvent()

    /** Timed metadata met in the stream (ID3, SCTE-35, EMSG, ...); [type] names its kind. */
    class Metadata(val type: String) : PlayerEvent()
    class AdFinished(val position: String) : PlayerEvent()
    /** The playing ad passed [quartile]. */
    class AdQuartile(val quartile: com.bitmovin.player.api.advertising.AdQuartile) : PlayerEvent()
    class AdBreakFinished(val position: String) : PlayerEvent()

    /** Casting to [deviceName] has started. */
    class CastStarted(val deviceName: String?) : PlayerEvent()

    /** Casting was asked for and waits for a cast device to be picked. */
    class CastWaitingForDevice : PlayerEvent()

    /** A cast device can be picked. */
    class CastAvailable : PlayerEvent()

    /** Casting has ended; playback is local again. */
    class CastStopped : PlayerEvent()

    /** A recoverable problem the player reports and plays on. */
    class Warning(val code: PlayerWarningCode, val message: String) : PlayerEvent()

    class Error(
        override val code: PlayerErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : PlayerEvent(), ErrorEvent
}

enum class PlayerWarningCode(val value: Int) {
    General(1900),
    NetworkWarning(1901),

    /** Playback on the cast device failed; the warning's message tells why. */
    RemotePlaybackFailed(1007),
}
