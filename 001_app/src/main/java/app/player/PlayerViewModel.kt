/*
 * Drives the video player screen: one PlayerViewState, seeded from the media in the saved
 * navigation arguments, is kept current from the player's event flows, the configuration, the
 * cache and the sign-in state, all collected in viewModelScope from init. UI actions arrive
 * through onEvent, which turns each PlayerEvent into player calls, state updates, navigation,
 * analytics or a progress-saving job. The base player calls back with the loaded video qualities,
 * audio tracks and subtitle tracks, which are labelled, stored and given a default selection here.
 * The error and warning listeners attached in init stay on the player until a ReleaseEvent
 * detaches them.
 */
package app.player

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.analytics.AnalyticsTracker
import app.analytics.ScreenLevel
import app.preferences.PreferenceStore as CacheFileManager
import app.content.isAdContent
import android.app.Application as PlayerContext
import kotlinx.coroutines.CoroutineDispatcher as DispatcherProvider
import usecase.AppConfig
import usecase.ContentTracker as CachePageResultHelper
import usecase.CategorySource as CategoryScreenDataSource
import usecase.ContainerSource as ContainerDataSource
import usecase.SessionManager as ContentRatingController
import usecase.ContentGateway as ContentRepository
import usecase.SubscriptionUseCase as SubscriptionRepository
import usecase.SubscriptionQuery as SubscriptionRepositoryV2
import crash.CrashReporter as ErrorReporter
import app.navigation.Navigator
import app.network.NetworkTypeMonitor as NetworkTypeHelper
import app.player2.PlayerViewState
import lookup.ContentLookup as PreferencesManager
import app.profile.ProfileProvider
import app.preferences.PreferenceStore as AnalyticsSettings
import app.tracking.LabeledEvent
import files.FilenameResolver as CrashReporter
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Program
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.TrailerMedia
import app1001.common.domain.model.device.AppInfo
import app1001.common.domain.model.device.DeviceInfo
import app.flow.dispatch.ReferenceDispatcher
import com.bitmovin.player.api.event.PlayerEvent.AdStarted as AdStartedEvent
import com.bitmovin.player.api.media.audio.AudioTrack
import player.PlayerRef
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import player.BackButtonEvent
import player.BackEvent
import player.BaseBitmovinPlayer
import player.LoadVideo
import player.LoadSubscriptionAction
import player.FilteredFlow
import player.InitPlayerEvent
import player.MappedFlow
import app.layout.LayoutState
import player.CloseEvent
import player.CloseScreenEffect
import player.CloseTrackSelectionEvent
import player.FullscreenEvent
import player.NextEpisodeEvent
import player.OpenDetailsEvent
import player.OpenTrackSelectionEvent
import player.PlayPauseEvent
import player.PlaybackSpeedEvent
import player.PlayerEvent
import player.BitmovinEventLogger as PlayerEventLogger
import player.ReleaseEvent
import player.ResizeEvent
import player.RestartEvent
import player.SaveProgressEvent
import player.SeekBackwardEvent
import player.SeekEvent
import player.SeekForwardEvent
import player.SelectTrackEvent
import player.ToggleInfoEvent
import app.analytics.analyticsTracker as analytics
import com.bitmovin.player.api.event.PlayerEvent.Error as PlayerErrorEvent
import com.bitmovin.player.api.event.PlayerEvent.Warning as PlayerWarningEvent
import com.bitmovin.player.api.media.video.quality.VideoQuality as Quality
import timber.log.Timber

/**
 * Every dependency except contentRatingControllerImpl and savedStateHandle is passed straight to
 * BaseBitmovinPlayer; the constructor itself only keeps the rating controller and reads the saved
 * media once.
 */
class PlayerViewModel(
    profileProvider: ProfileProvider,
    cacheFileManager: CacheFileManager,
    subscriptionRepo: SubscriptionRepository,
    ioDispatcher: DispatcherProvider,
    settings: AnalyticsSettings,
    config: AppConfig,
    crashReporter: CrashReporter,

    packageRepository: SubscriptionRepositoryV2,
    applicationContext: PlayerContext,
    subThemeRepository: SubscriptionRepositoryV2,
    contentRepository: ContentRepository,

    categoryScreensDataSource: CategoryScreenDataSource,
    connectivityManager: NetworkTypeHelper,
    containerDataSource: ContainerDataSource,
    containerRepository: ContentRepository,
    savedStateHandle: SavedStateHandle,
    preferencesManager: PreferencesManager,
    cachePageResultHelper: CachePageResultHelper,
    deviceInfo: DeviceInfo,
    appInfo: AppInfo,

    contentRatingControllerImpl: ContentRatingController,

    ) : BaseBitmovinPlayer(
    config, connectivityManager, ioDispatcher, profileProvider,
    cacheFileManager,
    subscriptionRepo, settings,
    crashReporter, packageRepository,
    subThemeRepository, contentRepository,
    categoryScreensDataSource, containerDataSource,
    containerRepository,
    preferencesManager, applicationContext,
    cachePageResultHelper, deviceInfo, appInfo
) {

    /**
     * Used only on CloseEvent, to check the closed asset once enough of it was watched.
     */
    private val contentRatingController: ContentRatingController = contentRatingControllerImpl

    /**
     * The single source of view state; every handler below changes it through update or copy, so
     * concurrent updates from the many collectors do not overwrite each other's fields.
     */
    private val _state = MutableStateFlow(
        PlayerViewState(
            media = savedStateHandle.get<Media>("KEY_ARG_MEDIA"),
            startWatchingTime = settings.currentTimeSeconds(),
            isLoggedIn = categoryScreensDataSource.accountRepository.session.isLoggedIn()
        )
    )
    /**
     * Returns the same flow typed as read-only, so readers of flow cannot emit.
     */
    override val flow: StateFlow<PlayerViewState>
        get() = _state
    /**
     * Exposes the mutable flow itself, for code outside this class that must write the state.
     */
    val mutableState get() = _state

    /** The player's layout (PlayerStateCollector's layout cases). */
    val layoutState = MutableStateFlow(LayoutState())

    /** A lost connection (PlayerStateCollector's connectivity case) and the position it came at. */
    var wasDisconnected = false
    /**
     * Position in seconds, matching the Double positions used by seekTo below.
     */
    var disconnectedAt = 0.0

    /** The media the cast expanded controller opens with: the one this player shows. */
    val expandedMedia: Media? get() = _state.value.media

    /**
     * Collectors are started before the media flags are derived, so the media collector sees the
     * initial media as its first value.
     */
    init {
        // The listeners are kept in fields so the ReleaseEvent branch can pass the same instances
        // to player.off.
        val errorListener = PlayerEventLogger(0)
        this.errorListener = errorListener
        val warningListener = PlayerEventLogger(1)
        this.warningListener = warningListener
        player.on(PlayerErrorEvent::class.java, errorListener)
        player.on(PlayerWarningEvent::class.java, warningListener)

        viewModelScope.launch { observeAvailability() }
        // The active subscription's ISP name goes into the state (the ad tag's ISP_NAME).
        viewModelScope.launch { LoadSubscriptionAction(this@PlayerViewModel)() }
        config.settings
            .map { it.playerSettings }
            .onEach { applyPlayerSettings(it) }
            .launchIn(viewModelScope)
        preferencesRepository.resultCache.updates
            .onEach { onCacheUpdated(it) }
            .launchIn(viewModelScope)
        preferencesRepository.events()
            .onEach { onPlaybackReport(it) }
            .launchIn(viewModelScope)
        // distinctUntilChanged means only a switch between playing and not playing reaches
        // toPlayingStatus, and a null status from it is dropped rather than reported.
        playerState
            .map { it.isPlaying }
            .distinctUntilChanged()
            .map { toPlayingStatus(it) }
            .filterNotNull()
            .onEach { onPlayingStatusChanged(it) }
            .launchIn(viewModelScope)
        // A media to load (LoadVideo) gets its stream from the backend.
        playerState.filterIsInstance<LoadVideo>().onEach { loadStream(it.video) }.launchIn(viewModelScope)
        // Fires once for the initial media and then only when a different media is set.
        _state.asStateFlow()
            .map { it.media }
            .distinctUntilChanged()
            .onEach { onMediaChanged(it) }
            .launchIn(viewModelScope)

        // Derive the media-dependent flags from the initial media.
        _state.update { state ->
            val media = state.media
            // isTrailer holds for either a TrailerMedia wrapper or any media whose asset is a
            // Trailer; with no media, isMediaMissing is true and isTrailer false.
            state.copy(
                isMediaMissing = media == null,
                isTrailer = media is TrailerMedia || media?.asset is Trailer,
                adPlaying = state.media?.asset.isAdContent()
            )
        }

        // The three player event streams each go to their own handler for as long as
        // viewModelScope lives.
        sourceEvents.onEach { onSourceEvent(it) }.launchIn(viewModelScope)
        playbackEvents.onEach { onPlaybackEvent(it) }.launchIn(viewModelScope)
        timelineEvents.onEach { onTimelineEvent(it) }.launchIn(viewModelScope)
        // An ad's start shows the ad controls (ReferenceDispatcher's ad-start kind over the player).
        val adStarted = ReferenceDispatcher(
            1, PlayerRef(this), PlayerRef::class.java, "onAdStarted",
            "onAdStarted(Lcom/bitmovin/player/api/event/PlayerEvent\$AdStarted;)V", 0, 29,
        )
        // The dispatcher is built once, and every AdStarted event from the player is passed to it.
        player.on(AdStartedEvent::class) { adStarted(it) }

        // PlayerStateCollector keeps the view state: the asset's title and ad tag, the sign-in,
        // the controls' position and the configuration's CDN and rating threshold.
        val assets = _state.map { it.media?.asset }.distinctUntilChanged()
        // The asset flow is shared by two collectors, and distinctUntilChanged keeps an unchanged
        // asset from reaching them again when other state fields change.
        FilteredFlow(assets, this, 5).launchIn(viewModelScope)
        FilteredFlow(assets, this, 2).launchIn(viewModelScope)
        FilteredFlow(authStateFlow, this, 0).launchIn(viewModelScope)
        FilteredFlow(positions, this, 4).launchIn(viewModelScope)
        MappedFlow(mikaConfig, this, 0).launchIn(viewModelScope)
    }

    /**
     * An empty list leaves the previous qualityTracks untouched instead of clearing them.
     */
    override fun onSuggestionsLoaded(suggestions: List<Quality>) {
        if (suggestions.isEmpty()) return
        // Label qualities by resolution; smaller ones are skipped.
        val qualities = suggestions.mapNotNull {
            // Both sides must reach a tier, so 1920x800 is labelled "720p" and 640x360 is dropped.
            when {
                it.width >= 3840 && it.height >= 2160 -> "4K" to it
                it.width >= 2560 && it.height >= 1440 -> "2K" to it
                // Sorting by height first means distinctBy keeps the tallest entry of each label;
                // 2048x1152 and 1920x1080 are both "1080p", and only the 1152-high one survives.
                it.width >= 1920 && it.height >= 1080 -> "1080p" to it
                it.width >= 1280 && it.height >= 720 -> "720p" to it
                it.width >= 854 && it.height >= 480 -> "480p" to it
                else -> null
            }
        }.sortedWith(compareByDescending { it.second.height })
            .distinctBy { it.first }
        // The stored pairs are what SelectTrackEvent's qualityIndex indexes into.
        _state.update { it.copy(qualityTracks = qualities) }
    }

    /**
     * Stores the player's audio tracks and selects the default one.
     */
    override fun onChaptersLoaded(chapters: List<AudioTrack>) {
        try {
            // indexOfFirst gives -1 when no track is default, and coerceAtLeast turns that into 0,
            // so an empty list also gets index 0.
            val defaultIndex =
                runCatching { chapters.indexOfFirst { it.isDefault }.coerceAtLeast(0) }.getOrDefault(0)
            _state.update { state ->
                state.copy(
                    audioTracks = chapters,
                    selectedAudioTrackIndex = defaultIndex,
                )
            }
        } catch (e: Throwable) {
            Timber.d(e)
        }

    }

    /**
     * The track list is stored before selecting, because selectSubtitleTrack reads its language
     * from the stored list.
     */
    override fun onCuePointsLoaded(cuePoints: List<SubtitleTrack>) {
        _state.update { it.copy(subtitleTracks = cuePoints) }

        // With no subtitles the selection becomes -1, shown as "N/A" in analytics.
        if (cuePoints.isEmpty()) {
            selectSubtitleTrack(INVALID_SUBTITLE_TRACK_INDEX)
            return
        }

        // Prefer the default track, then an Arabic one, else the first.
        val preferredLang = "ar"
        // The first track that is default or Arabic wins, whichever comes first; for [en, ar,
        // fr(default)] index 1 is chosen. With no match the first track, index 0, is used.
        val languageIndex = cuePoints.indexOfFirst {
            it.isDefault || it.language == preferredLang
        }.takeIf { it >= 0 } ?: 0

        // The automatic choice is persisted just like a user choice from SelectTrackEvent.
        selectSubtitleTrack(languageIndex)
        persistTrackSelection()
    }

    /**
     * position is either -1, meaning no subtitles, or an index into the stored subtitleTracks.
     */
    fun selectSubtitleTrack(position: Int) {
        val title = if (position == -1) "N/A"
        else _state.value.subtitleTracks[position].language ?: "N/A"

        (analytics() as AnalyticsTracker).track(LabeledEvent(title, 19))

        _state.update { it.copy(selectedSubtitleTrackIndex = position) }

        // getOrNull returns null for -1, so the player's subtitle track is only set for a real
        // index.
        val track = _state.value.subtitleTracks.getOrNull(position)
        track?.let { player.source?.setSubtitleTrack(it.id) }
    }

    /**
     * Exactly one branch runs for each event; object events are matched by equality and data
     * events by type.
     */
    fun onEvent(event: PlayerEvent) {

        when {
            // A rating check runs only for non-trailer media with an asset, and the analytics
            // video adapter is destroyed in every case.
            event == CloseEvent -> {
                val current = viewState().state.value
                current.media?.takeIf { it !is TrailerMedia }?.asset?.let { asset ->
                    val currentTime = System.currentTimeMillis() / 1000
                    // Seconds since startWatchingTime, on wall-clock time, not playback time.
                    val watchDuration =
                        (currentTime - current.startWatchingTime).toFloat()

                    // 600 s since start on a 1200 s video gives 0.5; with a threshold of 0.7 no
                    // check is made.
                    val percentWatched =
                        watchDuration / player.duration.toFloat()

                    val threshold = current.ratingPromptThreshold
                    if (percentWatched < threshold) {
                        Timber.tag("ContentRatingController").d("Content watched less than $threshold")

                    } else {
                        CoroutineScope(Dispatchers.IO)
                            .launch {
                                contentRatingController.check(asset)
                            }
                    }

                }
                analyticsHolder.videoAdapter?.destroy()
            }

            // The user interaction is recorded even when an ad blocks the seek.
            event is SeekEvent -> {
                onUserInteraction()
                val pos = event.position
                if (!viewState().state.value.adPlaying) {
                    seekTo(player, pos)
                }
            }

            event is OpenDetailsEvent -> {
                // Each known asset type is copied with the screen's displayTitle before opening
                // its details, and episodes open at the episode player level.
                viewState().state.value.media?.asset?.let { asset ->
                    val ctx = event.context
                    when (asset) {
                        is Episode -> Navigator.open(
                            asset.copy(showTitle = viewState().state.value.displayTitle),
                            ctx,
                            ScreenLevel.EPISODE_PLAYER_LEVEL
                        )

                        is Show -> Navigator.open(
                            asset.copy(title = viewState().state.value.displayTitle),
                            ctx,
                            ScreenLevel.PLAYER_LEVEL
                        )

                        is Movie -> Navigator.open(
                            asset.copy(title = viewState().state.value.displayTitle),
                            ctx,
                            ScreenLevel.PLAYER_LEVEL
                        )

                        is Program -> Navigator.open(
                            asset.copy(title = viewState().state.value.displayTitle),
                            ctx,
                            ScreenLevel.PLAYER_LEVEL
                        )

                        is Trailer -> Navigator.open(
                            asset.copy(title = viewState().state.value.displayTitle),
                            ctx,
                            ScreenLevel.PLAYER_LEVEL
                        )

                        else -> Navigator.open(asset, ctx, ScreenLevel.PLAYER_LEVEL)
                    }
                }
            }

            event == BackEvent -> onBack()

            event is ResizeEvent -> {
                onUserInteraction()
                _state.update { it.copy(layoutDirection = event.layoutDirection) }
            }

            // Only the flag changes here; nothing else reacts to fullscreen in this class.
            event is FullscreenEvent -> {
                _state.update { it.copy(isFullscreen = event.isFullscreen) }
            }

            // Pairs with OpenTrackSelectionEvent, which pauses; closing resumes playback.
            event is CloseTrackSelectionEvent -> {
                _state.update { it.copy(isTrackSelectionVisible = false) }
                (analytics() as AnalyticsTracker).track(PlayerAnalyticsEvent.RESUME)
                player.play()
            }

            event is NextEpisodeEvent -> {
                _state.update { it.copy(isNextEpisodePromptVisible = false) }
                viewModelScope.launch { loadNextEpisode() }
            }

            // Time and duration are read when the event arrives, not when the job runs.
            event == SaveProgressEvent -> {
                val currentTime = player.currentTime
                val duration = player.duration
                val media = viewState().state.value.media
                if (media !is TrailerMedia) {
                    // Cancelling the previous job means only the latest save keeps running.
                    progressJob?.cancel()
                    progressJob = backgroundScope.launch {
                        saveProgress(media, currentTime, duration)
                    }
                }
            }

            // One event changes one thing: a subtitle index wins over an audio index, which wins
            // over a quality index.
            event is SelectTrackEvent -> {
                _state.update { it.copy(isTrackSelectionVisible = false) }
                val subtitleIndex = event.subtitleIndex
                if (subtitleIndex != null) {
                    selectSubtitleTrack(subtitleIndex)
                    persistTrackSelection()
                } else {
                    val audioIndex = event.audioIndex
                    if (audioIndex != null) {
                        val track = viewState().state.value.audioTracks.getOrNull(audioIndex)
                        if (track != null) {
                            player.source?.setAudioTrack(track.id)
                            // The audio index is stored only for an existing track, while the
                            // quality index below is stored before its track is looked up.
                            _state.update { it.copy(selectedAudioTrackIndex = audioIndex) }
                        }
                    } else {
                        val qualityIndex = event.qualityIndex
                        if (qualityIndex != null) {
                            _state.update { it.copy(selectedVideoQualityIndex = qualityIndex) }
                            val quality = _state.value.qualityTracks.getOrNull(qualityIndex)?.second
                            if (quality != null) {
                                player.source?.setVideoQuality(quality.id)
                            }
                        }
                    }
                }
                // Resumes after any selection, since opening the selection pauses the player.
                player.play()
            }

            event is ToggleInfoEvent -> {
                onUserInteraction()
                _state.update { it.copy(isInfoVisible = !it.isInfoVisible) }
            }

            event == PlayPauseEvent -> {
                onUserInteraction()
                if (player.isPlaying) {
                    player.pause()
                } else {
                    player.play()
                }
            }

            event == BackButtonEvent -> {
                (analytics() as AnalyticsTracker).track("player_back_button")
                sendEffect(CloseScreenEffect)
            }

            event == OpenTrackSelectionEvent -> {
                _state.update { it.copy(isTrackSelectionVisible = true) }
                player.pause()
            }

            event == SeekForwardEvent -> {
                onUserInteraction()
                // Clamped to the duration: at 595 of 600 s the seek goes to 600, not 605.
                seekTo(player, minOf(player.currentTime + 10, player.duration))
                (analytics() as AnalyticsTracker).track(PlayerAnalyticsEvent.FORWARD)
            }

            event == SeekBackwardEvent -> {
                onUserInteraction()
                // Clamped at 0: at 4 s the seek goes to 0 rather than -6.
                seekTo(player, maxOf(player.currentTime - 10, 0.0))
                (analytics() as AnalyticsTracker).track(PlayerAnalyticsEvent.REWIND)
            }

            event == RestartEvent -> startFrom(0)

            event == InitPlayerEvent -> loadMedia()

            event is PlaybackSpeedEvent -> setPlaybackSpeed(event.speed)

            // Detaches the listeners from init; a failure is logged and reported unless it is a
            // coroutine cancellation.
            event == ReleaseEvent -> {
                try {
                    errorListener?.let { player.off(PlayerErrorEvent::class.java, it) }
                    warningListener?.let { player.off(PlayerWarningEvent::class.java, it) }
                } catch (e: Throwable) {
                    try {
                        if (e !is CancellationException) {
                            Timber.tag("runCatchingWithLog").d(e, "Error: %s", e.message)
                            ErrorReporter.report(null, e)
                        }
                    } catch (e2: Throwable) {
                        ErrorReporter.report(null, e2)
                    }
                }
            }
        }
    }

}

/**
 * selectSubtitleTrack treats this value as "no subtitles".
 */
private const val INVALID_SUBTITLE_TRACK_INDEX = -1
