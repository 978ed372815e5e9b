// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.event.SourceEvent), written for
// this project's callers (app.dispatch.ActionRunnable and player.view.PlayerView subscribe to
// SourceEvent.Load).
package com.bitmovin.player.api.event

import com.bitmovin.player.api.deficiency.ErrorEvent
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.source.Source

/** Events raised about a source. */
sealed class SourceEvent : Event() {
    class Load(val source: Source) : SourceEvent()
    class Loaded(val source: Source) : SourceEvent()
    class Unloaded(val source: Source) : SourceEvent()
    class DurationChanged(val from: Double, val to: Double) : SourceEvent()
    class AudioChanged(val oldAudioTrack: AudioTrack?, val newAudioTrack: AudioTrack?) : SourceEvent()
    class SubtitleChanged(val oldSubtitleTrack: SubtitleTrack?, val newSubtitleTrack: SubtitleTrack?) : SourceEvent()
    /**
     * Carries quality ids as strings in this stub, unlike the Bitmovin SDK, whose event carries
     * the old and new VideoQuality objects.
     */
    class VideoQualityChanged(val oldQualityId: String?, val newQualityId: String?) : SourceEvent()

    class Error(
        override val code: SourceErrorCode,
        override val message: String,
        override val data: Any? = null,
    ) : SourceEvent(), ErrorEvent
}
