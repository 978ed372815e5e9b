package cast

import com.bitmovin.player.api.media.audio.AudioTrack
import com.google.android.gms.cast.MediaStatus
import com.bitmovin.player.api.media.subtitle.SubtitleTrack

/**
 * Playback on the cast receiver as the last MediaStatus told it (see updateCastPlayerState). Times
 * are in seconds; [duration] is null while unknown and infinite for a live stream without a
 * seekable window. The defaults are a receiver that is not connected.
 */
data class CastPlayerState(
    val isConnected: Boolean = false,
    val isPaused: Boolean = false,
    val isPlaying: Boolean = false,
    val isPlayingOrBuffering: Boolean = false,
    val isFinished: Boolean = false,
    val isMuted: Boolean = false,
    val isBuffering: Boolean = false,
    val isLiveNonSeekable: Boolean = false,
    val volume: Int = 0,
    val currentTime: Double = 0.0,
    val duration: Double? = null,
    val maxTimeShift: Double = 0.0,
    val timeShift: Double = 0.0,
    val subtitleTrack: SubtitleTrack? = null,
    val audioTrack: AudioTrack? = null,
) {
    companion object {
        /** MediaStatus's player states that CastSessionSync and CastStatusSync compare with. */
        const val UNKNOWN = MediaStatus.PLAYER_STATE_UNKNOWN
        const val PLAYING = MediaStatus.PLAYER_STATE_PLAYING
    }
}
