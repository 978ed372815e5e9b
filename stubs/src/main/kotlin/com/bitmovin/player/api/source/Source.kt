// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.source.Source), written for this
// project's callers (app.player.PlayerViewModel calls setSubtitleTrack, setAudioTrack and
// setVideoQuality on the player's source). StandInSource is the working implementation the
// stand-in player loads; it keeps the track selection and reports changes as SourceEvents.
package com.bitmovin.player.api.source

import com.bitmovin.analytics.api.SourceMetadata
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.media.video.quality.VideoQuality
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import playercore.BitmovinSource

/** One loadable piece of content. */
interface Source {
    val config: SourceConfig
    val loadingState: LoadingState
    val isActive: Boolean

    /** Seconds; [Double.POSITIVE_INFINITY] while unknown or for live content. */
    val duration: Double

    val availableAudioTracks: List<AudioTrack>
    val selectedAudioTrack: AudioTrack?
    fun setAudioTrack(trackId: String)

    val availableSubtitleTracks: List<SubtitleTrack>
    val selectedSubtitleTrack: SubtitleTrack?

    /** A null id turns subtitles off. */
    fun setSubtitleTrack(trackId: String?)

    val availableVideoQualities: List<VideoQuality>
    val selectedVideoQualityId: String?
    fun setVideoQuality(qualityId: String)

    companion object {
        @JvmStatic
        fun create(sourceConfig: SourceConfig): Source = StandInSource(sourceConfig)

        /** A source whose analytics samples carry [sourceMetadata]. */
        @JvmStatic
        fun create(sourceConfig: SourceConfig, sourceMetadata: SourceMetadata): Source =
            StandInSource(sourceConfig).also { it.sourceMetadata = sourceMetadata }
    }
}

/**
 * Stand-in source. An http(s) source's manifest is read when the player loads it (see [Manifest]):
 * its duration, liveness, audio and subtitle tracks. Subtitle tracks also come from
 * [SourceConfig.subtitleTracks]; audio tracks can be given with [availableAudioTracks].
 */
class StandInSource(override val config: SourceConfig) : Source, BitmovinSource {
    override val sourceConfig: SourceConfig get() = config

    /** What the manifest says, once read; null for a source without one. */
    internal var manifest: Manifest? = null
        set(value) {
            field = value
            if (value != null && availableAudioTracks.isEmpty()) availableAudioTracks = value.audioTracks
        }

    override var loadingState: LoadingState = LoadingState.Unloaded
        internal set
    override var isActive: Boolean = false
        internal set

    /** Receives the SourceEvents this source raises; set by the player that loads it. */
    internal var eventSink: ((Event) -> Unit)? = null

    override val duration: Double
        get() = if (isLive) Double.POSITIVE_INFINITY
        else config.metadata?.get("duration")?.toDoubleOrNull() ?: manifest?.duration ?: Double.POSITIVE_INFINITY

    val isLive: Boolean
        get() = config.metadata?.get("live") == "true" || manifest?.live == true

    /** DVR window of a live source in seconds (0 when none). */
    val timeShiftWindow: Double
        get() = config.metadata?.get("timeShiftWindow")?.toDoubleOrNull()?.coerceAtLeast(0.0) ?: 0.0

    override var availableAudioTracks: List<AudioTrack> = emptyList()
        set(value) {
            field = value
            if (selectedAudioTrack == null || selectedAudioTrack !in value) {
                selectedAudioTrack = value.firstOrNull { it.isDefault } ?: value.firstOrNull()
            }
        }
    override var selectedAudioTrack: AudioTrack? = null
        private set

    override val availableSubtitleTracks: List<SubtitleTrack>
        get() = config.subtitleTracks + manifest?.subtitleTracks.orEmpty()
    override var selectedSubtitleTrack: SubtitleTrack? = config.subtitleTracks.firstOrNull { it.isDefault }
        private set

    /** Analytics metadata given at creation, read by the analytics collector. */
    var sourceMetadata: SourceMetadata? = null

    /** No manifest is parsed: qualities are given here (a test sets them), like audio tracks. */
    override var availableVideoQualities: List<VideoQuality> = emptyList()

    override var selectedVideoQualityId: String? = null
        private set

    /** Unknown ids are ignored, as the player would. */
    override fun setAudioTrack(trackId: String) {
        val track = availableAudioTracks.firstOrNull { it.id == trackId } ?: return
        val old = selectedAudioTrack
        if (old == track) return
        selectedAudioTrack = track
        eventSink?.invoke(SourceEvent.AudioChanged(old, track))
    }

    override fun setSubtitleTrack(trackId: String?) {
        val track = if (trackId == null) null else availableSubtitleTracks.firstOrNull { it.id == trackId } ?: return
        val old = selectedSubtitleTrack
        if (old == track) return
        selectedSubtitleTrack = track
        eventSink?.invoke(SourceEvent.SubtitleChanged(old, track))
    }

    override fun setVideoQuality(qualityId: String) {
        val old = selectedVideoQualityId
        if (old == qualityId) return
        selectedVideoQualityId = qualityId
        eventSink?.invoke(SourceEvent.VideoQualityChanged(old, qualityId))
    }

    override fun toString(): String = "StandInSource(${config.url}, $loadingState)"
}
