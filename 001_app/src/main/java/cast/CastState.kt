package cast

import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastSession

/** How far the app is in joining a cast device. */
enum class CastConnectionState { NOT_CONNECTED, CONNECTING, CONNECTED }

/** Playback on the cast receiver as the main screen follows it. */
enum class CastPlaybackState { IDLE, PLAYING, PAUSED, BUFFERING }

/**
 * The receiver's media status: its [playerState] is a MediaStatus PLAYER_STATE_* constant (the
 * ones CastPlayerState names), [playbackState] what that means for the app.
 */
data class CastMediaStatus(val playerState: Int = CastPlayerState.UNKNOWN) {
    val playbackState: CastPlaybackState
        get() = when (playerState) {
            MediaStatus.PLAYER_STATE_PLAYING -> CastPlaybackState.PLAYING
            MediaStatus.PLAYER_STATE_PAUSED -> CastPlaybackState.PAUSED
            MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> CastPlaybackState.BUFFERING
            else -> CastPlaybackState.IDLE
        }
}

/**
 * The cast session as the main screen sees it (CastDelegate's sessionStateFlow): the connection,
 * the framework's session while there is one, and the receiver's last media status.
 */
data class CastState(
    val connectionState: CastConnectionState = CastConnectionState.NOT_CONNECTED,
    val castSession: CastSession? = null,
    val mediaStatus: CastMediaStatus = CastMediaStatus(),
)
