package app.player2

import androidx.compose.ui.unit.LayoutDirection
import app1001.common.domain.model.Media
import player.ContentSection
import player.LoadingState
import player.PlayerState

/**
 * All fields are vals, so changes go through copy(), which keeps every field not named. The
 * subtitle and video-quality indices and startWatchingTime default to -1. That is not a valid list
 * index, while the audio index defaults to 0, the first entry, so readers must check for -1 before
 * indexing. The track lists are List<*>, so their items must be cast before use. Layout defaults
 * to right-to-left, and settingsButtons starts as ContentSection.sections.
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
    val subtitleTracks: List<*> = emptyList<Any?>(),
    val subtitleText: String? = null,

    // Video quality selection properties
    val selectedVideoQualityIndex: Int = -1,
    val qualityTracks: List<*> = emptyList<Any?>(),

    // Audio track selection properties
    val selectedAudioTrackIndex: Int = 0,
    val audioTracks: List<*> = emptyList<Any?>(),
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
    val adDuration: Double = 0.0,
    val currentAdPosition: Int = 0,
    val totalAds: Int = 0,
    val adProgress: Int = 0,
    val kid: String = "",
    val starzplayToken: String = "",
    val authorizationToken: String = "",
    val showTitle: String = "",
    val adTagUrl: String = "",
    val showTrackSelectorDialog: Boolean = false,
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
    val layoutDirection: LayoutDirection = LayoutDirection.Rtl
)
