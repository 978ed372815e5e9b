package player

import android.content.Context
import androidx.compose.ui.unit.LayoutDirection

/** What the player screen asks of PlayerViewModel.onEvent. Not sealed: Java events (OnControlVisibilityChanged) implement it too. */
interface PlayerEvent

/** The screen closes: asks for a content rating when enough was watched. */
data object CloseEvent : PlayerEvent

/** System back. */
data object BackEvent : PlayerEvent

/** The on-screen back button; the screen is closed through [CloseScreenEffect]. */
data object BackButtonEvent : PlayerEvent

/** Seek to [position], in seconds. */
data class SeekEvent(val position: Double) : PlayerEvent

/** Opens the details screen of the playing asset from [context]. */
data class OpenDetailsEvent(val context: Context) : PlayerEvent

data class ResizeEvent(val layoutDirection: LayoutDirection) : PlayerEvent

data class FullscreenEvent(val isFullscreen: Boolean) : PlayerEvent

data object OpenTrackSelectionEvent : PlayerEvent

data object CloseTrackSelectionEvent : PlayerEvent

/**
 * A choice in the track selection; only the first non-null of subtitle, audio and quality index is
 * applied.
 */
data class SelectTrackEvent(
    val subtitleIndex: Int? = null,
    val audioIndex: Int? = null,
    val qualityIndex: Int? = null
) : PlayerEvent

data object NextEpisodeEvent : PlayerEvent

data object SaveProgressEvent : PlayerEvent

data object ToggleInfoEvent : PlayerEvent

data object PlayPauseEvent : PlayerEvent

/** Ten seconds ahead. */
data object SeekForwardEvent : PlayerEvent

/** Ten seconds back. */
data object SeekBackwardEvent : PlayerEvent

/** Plays again from the start. */
data object RestartEvent : PlayerEvent

data class PlaybackSpeedEvent(val speed: Float) : PlayerEvent

/** The screen is gone: the player's error and warning listeners are removed. */
data object ReleaseEvent : PlayerEvent

/** One-off effects PlayerViewModel sends to the player screen. */
sealed interface PlayerEffect

data object CloseScreenEffect : PlayerEffect

/** Makes the next source loaded start at [position] seconds (a reload resumes where it was). */
data class StartPlaybackEvent(val position: Double) : PlayerEvent

/**
 * The connection's events: OnNetworkStatusChanged as PlayerStateCollector sees the connection
 * change, and the companion, which re-reads the connection into the view state.
 */
interface NetworkStatusEvent : PlayerEvent {
    companion object : NetworkStatusEvent
}

/** Sets the player up from scratch: the media is loaded again (see PlayerStateCollector). */
data object InitPlayerEvent : PlayerEvent
