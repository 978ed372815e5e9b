package app.player2

import app1001.common.domain.model.Media
import ui.density.m_2
import player.ContentSection
import player.LoadingState
import player.PlayerState

/**
 * Represents the UI state for the video player screen.
 *
 * @property introStartTimeSec The start time of the video's intro in seconds.
 * @property introEndTimeSec The end time of the video's intro in seconds.
 * @property creditStartTimeSec The start time of the video's credits in seconds.
 * @property isError Indicates whether an error has occurred during playback.
 * @property isTrailer Indicates whether the content being played is a trailer.
 * @property localeCode A string representing the locale code for localization.
 * @property startWatchingTime The time to start watching the video, if applicable.
 * @property selectedSubtitleTrackIndex The currently selected subtitle track index.
 * @property subtitleTracks List of available subtitle tracks.
 * @property subtitleText Current subtitle text to display.
 * @property selectedVideoQualityIndex The currently selected video quality index.
 * @property qualityTracks List of available video quality tracks.
 * @property selectedAudioTrackIndex The currently selected audio track index.
 * @property audioTracks List of available audio tracks.
 * @property mediaControlVisibility Visibility of the media control UI.
 * @property skipIntroButtonVisibility Visibility of the skip intro button.
 * @property nextEpisodeCounterVisibility Visibility of the next episode counter.
 * @property nextEpisodeButtonVisibility Visibility of the next episode button.
 * @property timeRemainingForNextEpisodeSec Time remaining for the next episode in seconds.
 * @property isLiveContent Indicates whether the content is live.
 * @property showAdsControls Indicates whether ad controls should be displayed.
 * @property adPlaying Indicates whether an ad is currently playing.
 * @property adMute Indicates whether the ads are muted.
 * @property adDuration Duration of the ad.
 * @property currentAdPosition The current position in the ad playback.
 * @property totalAds The total number of ads available.
 * @property adProgress The progress of the ad playback.
 * @property showTitle The title of the show being played.
 * @property adTagUrl The URL for the ad tag, if applicable.
 * @property showTrackSelectorDialog Indicates whether the track selector dialog should be shown.
 * @property showAdCloseButton Indicates whether the ad close button should be shown.
 * @property media The media object representing the currently playing video.
 * @property currentLanguage The current language setting for the player.
 * @property videoState The current state of the video player.
 * @property showVideoErrorDialog Indicates whether a video error dialog should be shown.
 * @property isLoggedIn Indicates whether the user is logged in.
 * @property showPlayerBackgroundGradiant Indicates whether the player background gradient should be shown.
 * @property settingsButtons List of settings buttons to display in the player UI.
 * @property seasonId The ID of the current season, if applicable.
 */

data class PlayerViewState(
    val introStartTimeSec: Int = 0,
    val introEndTimeSec: Int = 0,
    val creditStartTimeSec: Int = 0,
    val isError: Boolean = false,
    val isTrailer: Boolean = false,
    val localeCode: String = "",
    val startWatchingTime: Int = -1,
    val selectedSubtitleTrackIndex: Int = -1,
    val subtitleTracks: List<Track> = emptyList(),
    val subtitleText: String? = null,
    val selectedVideoQualityIndex: Int = -1,
    val qualityTracks: List<Track> = emptyList(),
    val selectedAudioTrackIndex: Int = 0,
    val audioTracks: List<Track> = emptyList(),
    val audioTracksKeys: List<Int> = emptyList(),
    val mediaControlVisibility: Boolean = true,
    val skipIntroButtonVisibility: Boolean = false,
    val nextEpisodeCounterVisibility: Boolean = false,
    val nextEpisodeButtonVisibility: Boolean = false,
    val timeRemainingForNextEpisodeSec: Int = 0,
    val isAutoPlayNext: Boolean = true,
    val isLiveContent: Boolean = false,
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
    val media: Media? = null,
    val currentLanguage: String = "",
    val cdnUrl: String = "",
    val videoState: PlayerState = LoadingState,
    val networkAvailable: Boolean = true,
    val showVideoErrorDialog: Boolean = false,
    val myIPAddress: String = "",
    val ispName: String = "",
    val isLoggedIn: Boolean = false,
    val userCountry: String = "",
    val ratingPromptThreshold: Float = 0.2f,
    val showPlayerBackgroundGradiant: Boolean = false,
    val settingsButtons: List<ContentSection> = ContentSection.sections,
    val watchCreditClicked: Boolean = false,
    val showEpisodesScreen: Boolean = false,
    val seasonId: String? = null,
    val layoutDirection: m_2= m_2.Rtl
)
