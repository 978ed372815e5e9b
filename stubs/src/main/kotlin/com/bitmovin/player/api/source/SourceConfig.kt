// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.source), written for this
// project's callers (player.FetchStreamUrlAction, player.PlayerStateCollector,
// player.BaseBitmovinPlayer, app.dispatch.ActionRunnable, app.coroutine.PlayerHelpers,
// player.view.PlayerView, player.cast.session.CastSessionController). The decompiled callers read
// SourceConfig.a (url), .k (VR config) and .n (options), and SourceOptions.a / .b; those letters
// alias the named properties.
//
// Stand-in only: without a manifest to parse, the stand-in player takes a source's duration and
// liveness from [SourceConfig.metadata]: "duration" (seconds), "live" ("true") and
// "timeShiftWindow" (seconds of DVR window for a live source).
package com.bitmovin.player.api.source

import com.bitmovin.player.api.drm.DrmConfig
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.vr.VrConfig

/** Streaming format of a source. */
enum class SourceType {
    Hls,
    Dash,
    Smooth,
    Progressive,
}

/** Which end of the timeline [SourceOptions.startOffset] counts from. */
enum class TimelineReferencePoint {
    Start,
    End,
}

/** Where playback of a newly loaded source begins. */
data class SourceOptions(
    val startOffset: Double = 0.0,
    val startOffsetTimelineReference: TimelineReferencePoint? = null,
) {
    val a: Double get() = startOffset
    val b: TimelineReferencePoint? get() = startOffsetTimelineReference
}

/** Loading state of a [Source]. */
enum class LoadingState {
    Unloaded,
    Loading,
    Loaded,
}

/** Everything the player needs to load one source. */
open class SourceConfig(
    var url: String,
    var type: SourceType,
    var title: String? = null,
    var description: String? = null,
    var subtitleTracks: List<SubtitleTrack> = emptyList(),
    var drmConfig: DrmConfig? = null,
    var vrConfig: VrConfig = VrConfig(),
    var options: SourceOptions = SourceOptions(),
    var metadata: Map<String, String>? = null,
) {
    /** Alias of [url]. */
    val a: String get() = url

    /** Alias of [vrConfig]. */
    val k: VrConfig get() = vrConfig

    /** Alias of [options]. */
    val n: SourceOptions get() = options

    override fun toString(): String = "SourceConfig(url=$url, type=$type, title=$title)"
}
