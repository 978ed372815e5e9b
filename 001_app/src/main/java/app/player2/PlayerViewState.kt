package app.player2

import androidx.compose.ui.unit.LayoutDirection
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import app1001.common.domain.model.Media
import playback.PlaybackStatus
import player.ContentSection
import player.LoadingState
import player.PlayerState

/**
 * All fields are vals, so changes go through copy(), which keeps every field not named. The
 * subtitle and video-quality indices and startWatchingTime default to -1. That is not a valid list
 * index, while the audio index defaults to 0, the first entry, so readers must check for -1 before
 * indexing. qualityTracks pairs each quality with its label ("1080p"). Layout defaults to
 * right-to-left, and settingsButtons starts as ContentSection.sections.
 */
data class PlayerViewState(
    // Player time-related properties
    val introStartTimeSec: Int = 0,
    val introEndTimeSec: Int = 0,
    val creditStartTimeSec: Int = 0,
    val isError: Boolean = false,
    val isTrailer: Boolean = false,
    val localeCode: String = "",
    val startWatchingTime: Int = -1,

    // Subtitle/Track selection properties
    val selectedSubtitleTrackIndex: Int = -1,
    val subtitleTracks: List<SubtitleTrack> = emptyList(),
    val subtitleText: String? = null,

    // Video quality selection properties
    val selectedVideoQualityIndex: Int = -1,
    val qualityTracks: List<Pair<String, VideoQuality>> = emptyList(),

    // Audio track selection properties
    val selectedAudioTrackIndex: Int = 0,
    val audioTracks: List<AudioTrack> = emptyList(),
    val audioTracksKeys: List<*> = emptyList<Any?>(),

    // Player UI state properties
    val mediaControlVisibility: Boolean = true,
    val skipIntroButtonVisibility: Boolean = false,
    val nextEpisodeCounterVisibility: Boolean = false,
    val nextEpisodeButtonVisibility: Boolean = false,
    val timeRemainingForNextEpisodeSec: Int = 0,
    val isAutoPlayNext: Boolean = true,
    val isLiveContent: Boolean = false,

    // Ad-related properties
    val showAdsControls: Boolean = false,
    val adPlaying: Boolean = false,
    val adMute: Boolean = false,
    /** Whether the running ad is paused; the ad overlay then offers play instead of pause. */
    val adPaused: Boolean = false,
    val adDuration: Double = 0.0,
    val currentAdPosition: Int = 0,
    val totalAds: Int = 0,
    val adProgress: Int = 0,
    val kid: String = "",
    val starzplayToken: String = "",
    val authorizationToken: String = "",
    val displayTitle: String = "",
    val adTagUrl: String = "",
    val isTrackSelectionVisible: Boolean = false,
    val showAdCloseButton: Boolean = false,

    // User/session-related properties
    val media: Media? = null,
    val currentLanguage: String = "",
    val cdnUrl: String = "",
    val videoState: PlayerState = LoadingState.instance,
    val networkAvailable: Boolean = true,
    val showVideoErrorDialog: Boolean = false,
    val myIPAddress: String = "",
    val ispName: String = "",

    // Authentication and location related
    val isLoggedIn: Boolean = false,
    val userCountry: String = "",

    // Prompts and visibility properties
    val ratingPromptThreshold: Float = 0.2f,

    val showPlayerBackgroundGradiant: Boolean = false,

    // Settings and configuration
    val settingsButtons: List<*> = ContentSection.sections,

    val watchCreditClicked: Boolean = false,
    val showEpisodesScreen: Boolean = false,
    val seasonId: String? = null,
    val layoutDirection: LayoutDirection = LayoutDirection.Rtl,

    // Playback session
    /** Position in seconds, refreshed about once a second while playing. */
    val currentPosition: Double = 0.0,
    /** Epoch seconds when the current media was loaded. */
    val playbackStartedAt: Int = 0,
    /** Expiry of the stream's auth token, as the token refresh returned it. */
    val expiryUrl: String = "",
    val isGccCountry: Boolean = false,
    val isDevEnv: Boolean = false,
    val isMediaMissing: Boolean = false,
    /** The source is a download's stored stream (FetchStreamUrlAction). */
    val isOfflineContent: Boolean = false,
    val isInfoVisible: Boolean = false,
    val isFullscreen: Boolean = false,
    val isNextEpisodePromptVisible: Boolean = false,

    // Entitlement and DRM (PlayerStateCollector)
    val playbackStatus: PlaybackStatus = PlaybackStatus.Idle,
    val isPlaybackBlocked: Boolean = false,
    val drmEnabled: Boolean = false,
    val drmToken: String = "",
    val drmSessionId: String = "",
    /** Replaces the literal `${'$'}{customData}` of a licence URL. */
    val customData: String = "",
)
