/*
 * Runs full-screen playback for one media item. The activity wires PlayerViewModel's player to
 * NPAW analytics and to cast, and finishes when the view model emits CloseScreenEffect. It saves
 * progress and pauses on every onPause, and closes and releases the player only when it is
 * finishing. PlayerContent turns the view model's three state flows, plus the player's cast
 * events, into derived states that feed the overlay, the bottom actions, the ad overlay, the track
 * choice and the error dialog. Every user action goes back through viewModel.onEvent.
 */
package mobile.feature.player.brightcove

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.bitmovin.player.api.event.SourceEvent
import com.npaw.NpawPluginProvider
import app.components.GeneratedComponentOwner
import app.coroutine.PlayerBottomActions
import app.coroutine.PlayerOverlay
import app.managers.ActivityComponentManager
import app.player.KeepScreenOnCoroutine
import app.player.PlayerViewModel
import app.player2.PlayerViewState
import app.viewmodel.FactoryHelper
import app1001.common.domain.model.Episode
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import app1001.common.domain.model.Media
import app1001.common.domain.model.displayTitle
import app.player.ui.AdOverlay
import app.player.ui.isRoyaContent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import player.PlayerHelpers
import player.cast.session.castSessionOf
import player.BackButtonEvent
import player.ConnectionErrorState
import player.GeoBlockState
import player.NotAvailableStreamErrorState
import player.UnknownErrorState
import tv.app1001.android.R
import player.CloseEvent
import player.CloseScreenEffect
import player.NextEpisodeEvent
import player.OpenTrackSelectionEvent
import player.PlayPauseEvent
import player.PlayerSeekbarState
import player.PlayerUiState
import player.ReleaseEvent
import player.SaveProgressEvent
import player.SeekBackwardEvent
import player.SeekEvent
import player.SeekForwardEvent
import player.SelectTrackEvent
import theme.AppColors
import theme.AppTheme

/**
 * The full-screen player: PlayerViewModel (over the Bitmovin player) for the media in the intent's
 * KEY_ARG_MEDIA extra, under PlayerScreen's overlay (top bar with the title, controls and seek bar),
 * its bottom actions (skip intro, next episode), the track choice and PlayerHelpers.VideoErrorDialog.
 * The window stays on while playing (KeepScreenOnCoroutine); leaving the screen saves the playhead.
 */
class BitmovinPlayerActivity : ComponentActivity(), GeneratedComponentOwner {

    /**
     * Built lazily with this activity, on the first generatedComponent call.
     */
    private val componentManager by lazy { ActivityComponentManager(this) }

    /**
     * viewModels() resolves through the defaultViewModelProviderFactory override below, so the
     * view model comes from the factory FactoryHelper returns. It is created on first access.
     */
    val viewModel: PlayerViewModel by viewModels()

    override fun generatedComponent(): Any = componentManager.generatedComponent()

    /**
     * Passes this activity and the default factory to FactoryHelper.createProvider, and uses
     * whatever factory it returns.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = FactoryHelper.createProvider(this, super.defaultViewModelProviderFactory)

    /** Each loaded source gets its NPAW video adapter (the player analytics' second reporter). */
    private val sourceLoaded: (SourceEvent.Loaded) -> Unit = { viewModel.subscribeToEvents(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The player's cast session (the SDK's own, CastSessionController over the cast device).
        if (savedInstanceState == null) castSessionOf(viewModel.player)
        // Initializes the plugin only when no instance exists yet, so a second creation of the
        // activity reuses it.
        if (NpawPluginProvider.getInstance() == null) NpawPluginProvider.initialize("YOUR_NPAW_ACCOUNT_CODE")
        // The listener is kept in a field so that onDestroy can hand the same instance to off; a
        // new lambda there would not match and would not be removed.
        viewModel.player.on(SourceEvent.Loaded::class, sourceLoaded)
        lifecycleScope.launch {
            // lifecycleScope cancels this collection when the activity is destroyed. Every effect
            // other than CloseScreenEffect is ignored here.
            viewModel.effect.collect { if (it == CloseScreenEffect) finish() }
        }
        setContent {
            // The dark set's content colour (white) is the text's on the black picture.
            AppTheme(AppColors.Dark) {
                // Receives the activity itself because KeepScreenOnCoroutine needs it.
                PlayerContent(this, viewModel)
            }
        }
    }

    /**
     * Runs on every pause, including when another activity covers this one or the screen rotates,
     * so the playhead is saved each time the screen is left. Nothing in this class resumes the
     * player afterwards.
     */
    override fun onPause() {
        super.onPause()
        viewModel.onEvent(SaveProgressEvent)
        viewModel.player.pause()
    }

    override fun onDestroy() {
        // Removed on every destroy, because the view model and its player can outlive this
        // activity instance across a configuration change.
        viewModel.player.off(SourceEvent.Loaded::class, sourceLoaded)
        // Close and release are sent only when the activity is really finishing, so a rotation
        // keeps the player. CloseEvent goes out before ReleaseEvent.
        if (isFinishing) {
            viewModel.onEvent(CloseEvent)
            viewModel.onEvent(ReleaseEvent)
        }
        super.onDestroy()
    }

    companion object {
        const val defaultCode = 0
        /**
         * The extra that intent() stores the media under.
         */
        const val KEY_ARG_MEDIA = "KEY_ARG_MEDIA"

        /**
         * putExtra with a Media compiles only against Intent's Parcelable or Serializable
         * overloads, so Media must be one of those.
         */
        fun intent(context: Context, media: Media): Intent =
            Intent(context, BitmovinPlayerActivity::class.java).putExtra(KEY_ARG_MEDIA, media)
    }
}

/** What the overlay shows of [state]: the title, live marks, the next episode and the tracks. */
private fun PlayerViewState.toUiState(): PlayerUiState {
    // media can be null, so asset is nullable, and isRoyaContent is called on a nullable receiver.
    val asset = media?.asset
    // Content is live when the asset says so or when the state's isLiveContent does. For example,
    // isLiveContent true gives canRewind false and canForward false.
    val live = asset.isRoyaContent() || isLiveContent
    // The seek bar is always shown, and the top bar follows control visibility. Settings is
    // enabled when there is at least one subtitle or audio track: no subtitles but two audio
    // tracks still enables it. The channel name falls back to the state's displayTitle when the
    // asset's is empty or missing.
    return PlayerUiState(
        isLive = live,
        isControlsVisible = mediaControlVisibility,
        canRewind = !live,
        canForward = !live,
        isPlayPauseEnabled = !adPlaying,
        hasNextEpisode = asset is Episode && nextEpisodeButtonVisibility,
        isAutoPlayEnabled = isAutoPlayNext,
        showSeekBar = true,
        shouldShowTopBar = mediaControlVisibility,
        settingsIconEnabled = subtitleTracks.isNotEmpty() || audioTracks.isNotEmpty(),
        isLiveChannel = live,
        isOfflineContent = isOfflineContent,
        channelName = asset?.displayTitle?.ifEmpty { null } ?: displayTitle,
    )
}

/**
 * The cast device as the player's events tell it: null until one can be picked, then its name (once
 * a session starts) and whether the player casts to it.
 */
@Composable
private fun castDevice(player: Player): State<Pair<String, Boolean>?> {
    // remember keeps the same State object across recompositions, so the listeners write into the
    // State that the caller reads.
    val device = remember { mutableStateOf<Pair<String, Boolean>?>(null) }
    // Keyed on player: a different player disposes the old listeners and registers new ones, but
    // the value itself is not reset.
    DisposableEffect(player) {
        // Sets an empty name with casting false only while nothing is known yet, so it never
        // overwrites a started session's name.
        val available: (PlayerEvent.CastAvailable) -> Unit = { if (device.value == null) device.value = "" to false }
        val started: (PlayerEvent.CastStarted) -> Unit = { device.value = it.deviceName.orEmpty() to true }
        // Keeps the last name and clears casting. If no device was reported yet, the value stays
        // null.
        val stopped: (PlayerEvent.CastStopped) -> Unit = { device.value = device.value?.copy(second = false) }
        player.on(PlayerEvent.CastAvailable::class, available)
        player.on(PlayerEvent.CastStarted::class, started)
        player.on(PlayerEvent.CastStopped::class, stopped)
        // Each listener is removed by the same instance it was registered with, so none keeps
        // writing after this leaves the composition.
        onDispose {
            player.off(available)
            player.off(started)
            player.off(stopped)
        }
    }
    // Example: available, then started on "TV", then stopped gives ("", false), then ("TV", true),
    // then ("TV", false).
    return device
}

@Composable
private fun PlayerContent(activity: BitmovinPlayerActivity, viewModel: PlayerViewModel) {
    // viewState and playback stay State objects so that the derivedStateOf blocks below track
    // them. videoState is unwrapped because only the error dialog reads it.
    val viewState = viewModel.state.collectAsState()
    val playback = viewModel.playbackUiState.collectAsState()
    val videoState by viewModel.playerState.collectAsState()
    val castDevice = castDevice(viewModel.player)
    val uiState = remember {
        // Recomputed whenever viewState or castDevice changes. The cast fields replace
        // toUiState's: casting only while a session is active, an empty title before a device is
        // named, and the cast button once any device is reported.
        derivedStateOf {
            val device = castDevice.value
            viewState.value.toUiState().copy(isCasting = device?.second == true, castTitle = device?.first.orEmpty(), shouldShowChromeCast = device != null)
        }
    }
    val seekbarState = remember {
        derivedStateOf {
            val it = playback.value
            // Position and seek range are converted to Float for the seek bar; the two texts come
            // already formatted from the playback state.
            PlayerSeekbarState(it.isPlaying, it.currentPosition.toFloat(), it.positionText, it.seekRange.toFloat(), it.durationText)
        }
    }
    // Derived so that the effect below restarts only when playing flips, not on every position
    // tick.
    val isPlaying = remember { derivedStateOf { playback.value.isPlaying } }
    // Each restart cancels the previous run and starts another with the same isPlaying State, on
    // this effect's scope.
    LaunchedEffect(isPlaying.value) {
        @Suppress("UNCHECKED_CAST")
        (KeepScreenOnCoroutine(activity, isPlaying, null) as suspend CoroutineScope.() -> Unit)(this)
    }
    // System back is sent to the view model like the overlay's back button. The activity finishes
    // only when the view model emits CloseScreenEffect.
    BackHandler { viewModel.onEvent(BackButtonEvent) }

    // A plain snapshot for the children that do not take State. Reading it here recomposes the
    // whole Box on every view state change.
    val state = viewState.value
    Box(
        Modifier
            .fillMaxSize()
            .background(Color.Black)
            .testTag("player_screen")
            // A tap on the picture shows the controls again (they hide after a while).
            .clickable(remember { MutableInteractionSource() }, null) { viewModel.onUserInteraction() },
    ) {
        // Takes the derived State objects themselves, so the overlay reads them and recomposes on
        // their changes.
        PlayerOverlay(
            playerState = uiState,
            playerSeekbarState = seekbarState,
            onBackClicked = { viewModel.onEvent(BackButtonEvent) },
            onShareClicked = {},
            onSettingsClicked = { viewModel.onEvent(OpenTrackSelectionEvent) },
            onPlayPauseClicked = { viewModel.onEvent(PlayPauseEvent) },
            onRewindClicked = { viewModel.onEvent(SeekBackwardEvent) },
            onForwardClicked = { viewModel.onEvent(SeekForwardEvent) },
            onNextEpisodeClicked = { viewModel.onEvent(NextEpisodeEvent) },
            onAutoPlayNextSwitched = {},
            seekTo = { viewModel.onEvent(SeekEvent(it.toDouble())) },
        )
        // Sits at the bottom-end corner, 96 dp up. Next episode shows while either the button or
        // the prompt is visible.
        PlayerBottomActions(
            modifier = Modifier.align(Alignment.BottomEnd).padding(bottom = 96.dp),
            isLive = uiState.value.isLive,
            shouldHideControls = false,
            isSkipIntroVisible = state.skipIntroButtonVisibility,
            skipIntroPosition = state.introEndTimeSec,
            shouldShowNextEpisode = state.nextEpisodeButtonVisibility || state.isNextEpisodePromptVisible,
            isAutoPlay = false,
            countdown = state.timeRemainingForNextEpisodeSec,
            seekVideoTo = { viewModel.onEvent(SeekEvent(it.toDouble())) },
            onNextEpisodeClicked = { viewModel.onEvent(NextEpisodeEvent) },
        )
        // The ad controls while an ad plays (AdOverlay follows a MutableState of the view state).
        val adOverlayState = remember { mutableStateOf(state) }
        // Written on every recomposition, so the remembered State always holds the latest view
        // state while AdOverlay keeps one State object.
        adOverlayState.value = state
        // Placed after the overlay and the bottom actions, so in the Box it draws on top of them.
        AdOverlay(Modifier, adOverlayState, {}, currentComposer, 0)
        // Drawn after the ad overlay, so the track choice covers everything except the error
        // dialog.
        if (state.isTrackSelectionVisible) {
            TrackChoice(state) { viewModel.onEvent(it) }
        }
        // Visible only for the four listed error states; any other player state hides it. The
        // positive action reloads the media, and the negative one goes back like the back button.
        PlayerHelpers.VideoErrorDialog(
            visible = videoState in listOf(UnknownErrorState.instance, GeoBlockState.instance, ConnectionErrorState.instance, NotAvailableStreamErrorState.instance),
            videoErrorState = videoState,
            onPositiveAction = { viewModel.loadMedia() },
            onNegativeAction = { viewModel.onEvent(BackButtonEvent) },
            fullScreen = true,
        )
    }
}

/** The subtitle ("Off" and each track) and audio choices, as SelectTrackEvents. */
@Composable
private fun TrackChoice(state: PlayerViewState, onSelect: (SelectTrackEvent) -> Unit) {
    // Covers the screen with black at 85 percent opacity, so the picture stays faintly visible
    // behind the choices.
    Column(
        Modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = 0.85f))
            .padding(32.dp)
            .testTag("player_track_selection"),
    ) {
        Text(stringResource(R.string.subtitles), color = Color.White)
        // Index -1 stands for no subtitle, so "Off" is marked exactly when the selected subtitle
        // index is -1.
        TrackRow("Off", state.selectedSubtitleTrackIndex == -1) { onSelect(SelectTrackEvent(subtitleIndex = -1)) }
        // Each row's label is the track's label, else its language, else its id. A row is marked
        // when its index equals the selected one.
        state.subtitleTracks.forEachIndexed { index, track ->
            TrackRow(track.label ?: track.language ?: track.id, index == state.selectedSubtitleTrackIndex) {
                // Sets only the subtitle index; the audio index keeps whatever default
                // SelectTrackEvent declares.
                onSelect(SelectTrackEvent(subtitleIndex = index))
            }
        }
        Text(stringResource(R.string.audio), color = Color.White)
        // Audio has no "Off" row. Each row sends only its audio index.
        state.audioTracks.forEachIndexed { index, track ->
            TrackRow(track.label ?: track.language ?: track.id, index == state.selectedAudioTrackIndex) {
                onSelect(SelectTrackEvent(audioIndex = index))
            }
        }
    }
}

@Composable
private fun TrackRow(label: String, selected: Boolean, onClick: () -> Unit) {
    // The selected row is white and the others are gray. Because padding comes before clickable,
    // only the text itself is tappable, not the 8 dp above and below it.
    Text(
        text = label,
        color = if (selected) Color.White else Color.Gray,
        modifier = Modifier.padding(vertical = 8.dp).clickable(onClick = onClick),
    )
}
