package base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connectivity.Connected
import app.player.PlayerViewModel
import app.player2.PlayerViewState
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Media
import app1001.common.domain.model.createMedia
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import playback.PlaybackStatus
import player.BaseBitmovinPlayer
import usecase.PlayerSettings
import player.BaseBitmovinPlayer.Companion.seekOrTimeShift
import player.FetchStreamUrlAction
import player.FilteredFlow
import app1001.common.domain.model.MediaAsset
import player.CloseScreenEffect
import player.ConnectionErrorState
import player.NetworkStatusEvent
import player.PlayerEffect
import player.StartPlaybackEvent
import player.PlayerEvent as ScreenEvent
import timber.log.Timber
import usecase.ContentTracker

/**
 * The player screen's view-model half that does not build the player: the view state
 * ([flow], read as [state]), one-off effects to the screen, the player's events as flows and what
 * the screen's controls do to the player. BaseBitmovinPlayer builds the player on top of it and
 * PlayerViewModel owns the state.
 */
abstract class BitmovinPlayerEventSource : ViewModel() {
    abstract val flow: StateFlow<PlayerViewState>

    val state: MutableStateFlow<PlayerViewState> get() = (this as PlayerViewModel).mutableState

    fun viewState(): BitmovinPlayerEventSource = this

    private val owner: BaseBitmovinPlayer get() = this as BaseBitmovinPlayer
    private val bitmovin: Player get() = owner.player
    private fun updateState(change: (PlayerViewState) -> PlayerViewState) =
        (this as PlayerViewModel).mutableState.update(change)

    /** The error and warning loggers registered on the player, kept to unregister them. */
    var errorListener: EventListener<Event>? = null
    var warningListener: EventListener<Event>? = null

    /** The progress save in flight; a newer save cancels it. */
    var progressJob: Job? = null

    /** Outlives viewModelScope, so a save started on close still finishes. */
    val backgroundScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val effects = Channel<PlayerEffect>(Channel.BUFFERED)
    val effect: Flow<PlayerEffect> = effects.receiveAsFlow()

    fun sendEffect(effect: PlayerEffect) {
        effects.trySend(effect)
    }

    private var hideControlsJob: Job? = null

    /**
     * StartPlaybackEvent makes the next loaded source start at its position; NetworkStatusEvent
     * re-reads the connection into the state; other events go to the screen's event handler.
     */
    fun sendEvent(event: ScreenEvent) {
        when (event) {
            is StartPlaybackEvent -> {
                owner.pendingSeekSeconds = event.position
                owner.hasPendingSeek = true
            }
            NetworkStatusEvent -> updateState { it.copy(networkAvailable = owner.networkState.value is Connected) }
            else -> (this as PlayerViewModel).onEvent(event)
        }
    }

    fun <E : Event> events(eventClass: Class<E>): Flow<E> = callbackFlow {
        val listener = EventListener<E> { trySend(it) }
        bitmovin.on(eventClass, listener)
        awaitClose { bitmovin.off(eventClass, listener) }
    }

    val sourceEvents: Flow<SourceEvent> get() = events(SourceEvent::class.java)
    val playbackEvents: Flow<PlayerEvent> get() = events(PlayerEvent::class.java)
    val timelineEvents: Flow<PlayerEvent.TimeChanged> get() = events(PlayerEvent.TimeChanged::class.java)

    /** A loaded source hands its subtitle, audio and video-quality lists to the view model. */
    fun onSourceEvent(event: SourceEvent) {
        if (event !is SourceEvent.Loaded) return
        owner.onCuePointsLoaded(event.source.availableSubtitleTracks)
        owner.onChaptersLoaded(event.source.availableAudioTracks)
        owner.onSuggestionsLoaded(event.source.availableVideoQualities)
    }

    /** The end of an episode offers the next one; an ad break shows in the state (its end hides the ad controls). */
    fun onPlaybackEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.PlaybackFinished -> if (state.value.media?.asset is Episode) {
                updateState { it.copy(isNextEpisodePromptVisible = true) }
                owner.startCountdown(owner.skipNextEpisodeCountdownTimer)
            }
            is PlayerEvent.AdBreakStarted -> updateState { it.copy(adPlaying = true) }
            is PlayerEvent.AdBreakFinished -> updateState { it.copy(adPlaying = false, showAdsControls = false) }
            else -> Unit
        }
    }

    /**
     * The position as the controls follow it (PlayerStateCollector's position case): each time
     * change, and the position when playback starts, pauses, seeks, gets ready or finishes.
     */
    val positions: Flow<Double>
        get() = merge(
            timelineEvents.map { it.time },
            playbackEvents.filter {
                it is PlayerEvent.Playing || it is PlayerEvent.Paused || it is PlayerEvent.Seeked ||
                    it is PlayerEvent.Ready || it is PlayerEvent.PlaybackFinished
            }.map { bitmovin.currentTime },
        )

    /**
     * Plays [asset] once it is to be loaded (LoadVideo): its saved playhead is read back, so the
     * source starts there (BaseBitmovinPlayer.loadSource), and the backend's stream is loaded.
     */
    suspend fun loadStream(asset: MediaAsset) {
        owner.preferencesRepository.dataSource.getPlayheads().getOrNull()?.get(asset.id)
            ?.let { asset.progressInSeconds = it }
        FetchStreamUrlAction(owner, asset.id)()
    }

    /**
     * Shows the skip-intro button between the intro's start and end, and the next-episode button
     * once the credits begin.
     */
    fun onTimelineEvent(event: PlayerEvent.TimeChanged) {
        val time = event.time
        updateState {
            it.copy(
                currentPosition = time,
                skipIntroButtonVisibility = time >= it.introStartTimeSec && time < it.introEndTimeSec,
                nextEpisodeButtonVisibility = it.media?.asset is Episode && time >= it.creditStartTimeSec,
            )
        }
    }

    fun applyPlayerSettings(settings: PlayerSettings) {
        updateState { it.copy(isAutoPlayNext = settings.autoPlayNext) }
    }

    /**
     * A playing video counts as Ready. No PlayerStateCollector follows this status: on Ready it
     * would load the source again.
     */
    fun toPlayingStatus(isPlaying: Boolean): PlaybackStatus? = if (isPlaying) PlaybackStatus.Ready else null

    fun onPlayingStatusChanged(status: PlaybackStatus) {
        owner.playbackStatusHolder.value = status
    }

    /** A new media is loaded; none leaves the player as it is. */
    fun onMediaChanged(media: Media?) {
        if (media != null) owner.loadMedia()
    }

    /**
     * Follows the connection through PlayerStateCollector's connectivity case (the view state's
     * networkAvailable); coming back online after a connection error loads the media again.
     */
    suspend fun observeAvailability() {
        FilteredFlow(owner.networkState, this as PlayerViewModel, 1).collect { status ->
            if (status is Connected && owner.playerStateHolder.value is ConnectionErrorState) owner.loadMedia()
        }
    }

    fun seekTo(player: Player, position: Double) {
        player.seekOrTimeShift(position)
        updateState { it.copy(currentPosition = position) }
    }

    fun startFrom(position: Int) {
        seekTo(bitmovin, position.toDouble())
        bitmovin.play()
    }

    fun setPlaybackSpeed(speed: Float) {
        bitmovin.playbackSpeed = speed
    }

    /** Shows the controls and hides them again after five seconds without interaction. */
    fun onUserInteraction() {
        updateState { it.copy(mediaControlVisibility = true) }
        hideControlsJob?.cancel()
        hideControlsJob = viewModelScope.launch {
            delay(CONTROLS_TIMEOUT_MS)
            updateState { it.copy(mediaControlVisibility = false) }
        }
    }

    /** Back closes the track selection when it is open, else the screen. */
    fun onBack() {
        if (state.value.isTrackSelectionVisible) {
            updateState { it.copy(isTrackSelectionVisible = false) }
            bitmovin.play()
        } else {
            sendEffect(CloseScreenEffect)
        }
    }

    /** Remembers the chosen subtitle and audio languages for the next playback. */
    fun persistTrackSelection() {
        val current = state.value
        owner.userAppPreferences.saveTrackSelection(
            current.subtitleTracks.getOrNull(current.selectedSubtitleTrackIndex)?.language,
            current.audioTracks.getOrNull(current.selectedAudioTrackIndex)?.language,
        )
    }

    /** Stores how far [media] was watched; nothing without media or a known duration. */
    suspend fun saveProgress(media: Media?, currentTime: Double, duration: Double) {
        val asset = media?.asset ?: return
        if (!duration.isFinite() || duration <= 0.0) return
        owner.preferencesRepository.saveProgress(asset, currentTime, duration)
        owner.preferencesRepository.dataSource.savePlayhead(asset.id, currentTime.toInt())
    }

    /**
     * The playing asset takes its last saved position, so a reload of its source (after a lost
     * connection or a token refresh) resumes there.
     */
    fun onCacheUpdated(positions: Map<String, Int>) {
        val asset = state.value.media?.asset ?: return
        positions[asset.id]?.let { asset.progressInSeconds = it }
    }

    /** Logs the progress reports of the playing asset. */
    fun onPlaybackReport(report: ContentTracker.PlaybackReport) {
        if (report.assetId != state.value.media?.asset?.id) return
        Timber.tag("media").d("Progress of %s reported: %.0f of %.0f s", report.assetId, report.position, report.duration)
    }

    /**
     * Plays the episode after the playing one (see ContentLookup.getNextEpisode), titled in the
     * app's language; the new media loads through onMediaChanged. Nothing changes when the playing
     * asset is not an episode or there is no next one.
     */
    suspend fun loadNextEpisode() {
        val media = state.value.media ?: return
        val episode = media.asset as? Episode ?: return
        val next = owner.contentRepository.getNextEpisode(episode, owner.userAppPreferences.language) ?: return
        updateState { it.copy(media = createMedia(media.show, next), seasonId = next.seasonId) }
    }

    private companion object {
        const val CONTROLS_TIMEOUT_MS = 5_000L
    }
}
