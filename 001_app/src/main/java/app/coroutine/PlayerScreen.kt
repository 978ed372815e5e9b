/*
 * Builds the Compose UI around video playback and a few helpers that turn player and cast data
 * into app values. PlayerScreen collects the main view model's state flows and shows banners,
 * bottom sheets and dialogs from them, sending most clicks back as events to
 * viewModel.processEvent. PlayerOverlay places a top bar and PlayerControls over the video, and
 * PlayerControls uses SeekBarSection, the two sliders and AutoPlaySwitch. They all read the shared
 * State<PlayerUiState> and State<PlayerSeekbarState> through derivedStateOf, so a change to one
 * field recomposes only the code that reads it. Playback actions leave through callbacks supplied
 * by the caller, and the plain functions at the end map errors, update cast state, collect codec
 * details, rotate bitmaps and merge coroutine contexts.
 */
package app.coroutine

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.exifinterface.media.ExifInterface
import androidx.media3.common.Format
import androidx.media3.common.MimeTypes
import androidx.media3.common.ParserException
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.mediacodec.MediaCodecInfo
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.feature.main.MainActivityEvent
import banner.IspActivationErrorBanner
import banner.NoConnectionBanner
import banner.SafeModeDisconnectionBanner
import cast.CastPlayerState
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.google.android.gms.cast.MediaStatus
import components.ChromeCastButton
import components.FadeInOutVisibility
import components.focusHighlight
import dialogs.AppUpdateDialog
import dialogs.ConsentDialog
import app.consent.ui.RatingDialog
import app.main.Destination
import app.main.NavigationState
import app.main.SubmitRating
import dialogs.GracePeriodDialog
import dialogs.IspSelectionDialog
import dialogs.LogoutDialog
import dialogs.MessageDialog
import dialogs.PremiumContentDialog
import dialogs.RegularAlertDialog
import dialogs.RestrictionDialog
import dialogs.SubscriptionExpiredDialog
import dialogs.TodRestrictionDialog
import errors.PlaybackErrorType
import flows.ConnectionLostFlow
import java.io.ByteArrayInputStream
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import app.main.MainViewModel
import osn.OsnSelectorModal
import player.PlayerSeekbarState
import player.PlayerUiState
import telecoms.TelecomsActivationScreenComposable
import app.main.OnTelecomsOtpCodeChanged
import theme.LocalAppColors
import theme.getColors
import theme.getFontTypography
import tod.TodSelectorModal
import tv.app1001.android.R

/**
 * Reads the view model's flows and turns each into a banner, sheet or dialog whose visibility
 * comes from state. Clicks go out as MainActivityEvent values through processEvent, so the view
 * model, not this function, decides when a dialog closes. Two paths differ: the logout dialog
 * calls dismissLogoutDialog directly, and the rating dialog clears ratingPrompt by writing null
 * into it.
 */
@Composable
fun PlayerScreen(
    viewModel: MainViewModel,
    navController: NavHostController,
) {
    val context = LocalContext.current

    // Observed as state, so a route change recomposes the screen and reruns the route-keyed effect
    // below.
    val navBackStackEntry by navController.currentBackStackEntryAsState()

    // collectAsState stays subscribed while this composable is in composition, and each new
    // emission recomposes only the readers of that value.
    val uiState by viewModel.uiState.collectAsState()
    val shouldShowBanner by viewModel.showBannerState.collectAsState()
    val bannerState by viewModel.bannerContentState.collectAsState()
    val ispActivationState by viewModel.observeIspActivationStateUC.collectAsState()
    val telecomsActivationState by viewModel.telecomsActivationState.collectAsState()
    val restrictionCounter by viewModel.restrictionCounter.collectAsState()
    // Derived from the view model's connection state. Its value gates the no-connection banner
    // further down.
    val isConnectionLost by ConnectionLostFlow(viewModel.connectionState).collectAsState()
    val safeModeActivationState by viewModel.safeModeActivationState.collectAsState()
    val showLogoutDialog by viewModel.showLogoutDialog.collectAsState()
    val messageDialogState by viewModel.messageDialogState.collectAsState()

    // Null while the back stack has no entry. It then matches no route such as "splash" and is
    // stored as an empty Destination below.
    val currentRoute = navBackStackEntry?.destination?.route

    // A bound reference to processEvent, so every lambda below sends its event to the same view
    // model.
    val playerScreenEvents = viewModel::processEvent

    // Pops in from the bottom, starting at 30% of its size while fading in, and shrinks and fades
    // out when the banner flag turns false.
    AnimatedVisibility(
        visible = shouldShowBanner,
        enter = fadeIn() + expandVertically(expandFrom = Alignment.Bottom) + scaleIn(initialScale = 0.3f),
        exit = fadeOut() + shrinkVertically() + scaleOut(),
    ) {
        // Gets the context for resources and the banner content collected above.
        SafeModeDisconnectionBanner(context, bannerState)
    }

    // Shown only while the ISP activation has failed. Its retry click sends OnTryActivationAgain.
    AnimatedVisibility(
        visible = ispActivationState.isActivationError,
        enter = fadeIn() + expandVertically(expandFrom = Alignment.Bottom) + scaleIn(initialScale = 0.3f),
        exit = fadeOut() + shrinkVertically() + scaleOut(),
    ) {
        IspActivationErrorBanner {
            playerScreenEvents(
                MainActivityEvent.OnTryActivationAgain,
            )
        }
    }

    // ISP alert dialogs
    OsnSelectorModal(
        visible = ispActivationState.showOsnContentBottomSheet,
        onBack = { playerScreenEvents(MainActivityEvent.OnBackFromOsnBottomSheet) },
        onClose = { playerScreenEvents(MainActivityEvent.OnCloseOsnBottomSheet) },
        onSelect = { activateOsnReq ->
            playerScreenEvents(
                MainActivityEvent.SelectOsnFromBottomSheet(
                    activateOsnReq,
                ),
            )
        },
        isActivationProgress = ispActivationState.isActivationButtonLoading,
    )

    // Mirrors the OSN sheet above. Both read the same isActivationButtonLoading flag, so a pending
    // activation shows progress on whichever sheet is open.
    TodSelectorModal(
        visible = ispActivationState.showTodContentBottomSheet,
        onBack = { playerScreenEvents(MainActivityEvent.OnBackFromTodBottomSheet) },
        onClose = { playerScreenEvents(MainActivityEvent.OnCloseTodBottomSheet) },
        onSelect = { activateTodReq ->
            playerScreenEvents(
                MainActivityEvent.SelectTodPlanFromBottomSheet(
                    activateTodReq,
                ),
            )
        },
        isActivationProgress = ispActivationState.isActivationButtonLoading,
    )

    // Each input of the telecoms flow becomes an event. The phone number and OTP text travel
    // inside their events, and the other callbacks carry no data.
    TelecomsActivationScreenComposable(
        state = telecomsActivationState,
        onCountryOptionSelected = { playerScreenEvents(MainActivityEvent.OnTelecomsCountryOptionClicked) },
        onPhoneNumberInput = { playerScreenEvents(MainActivityEvent.OnTelecomsPhoneNumberChanged(it)) },
        onActivationCodeInput = { playerScreenEvents(MainActivityEvent.OnTelecomsActivationCodeRequested) },
        onInterimActivationRequest = { playerScreenEvents(MainActivityEvent.OnTelecomsInterimActivationRequested) },
        onRation = { playerScreenEvents(MainActivityEvent.OnTelecomsResendCodeClicked) },
        onActivationRequest = { playerScreenEvents(MainActivityEvent.OnTelecomsActivationRequested) },
        onOtpCodeChanged = { playerScreenEvents(OnTelecomsOtpCodeChanged(it)) },
    )

    // The subscribe event carries restrictionType as read at click time, so the view model learns
    // which restriction led to the offer.
    PremiumContentDialog(
        uiState.showPremiumDialog,
        { playerScreenEvents(MainActivityEvent.OnPremiumDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnSubscribeClicked(uiState.restrictionType)) },
    )

    // Renewal is its own event, separate from the premium dialog's subscribe event.
    SubscriptionExpiredDialog(
        uiState.showSubscriptionExpiredDialog,
        { playerScreenEvents(MainActivityEvent.OnSubscriptionExpiredDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnRenewSubscriptionClicked) },
    )

    // Gets the counter, the package type of the premium content and whether the restriction is a
    // general one. A TOD restriction goes to the separate dialog below.
    RestrictionDialog(
        restrictionCounter,
        uiState.restrictionType.premiumContentType.packageType,
        uiState.restrictionType is RestrictionType.GeneralRestriction,
        { playerScreenEvents(MainActivityEvent.OnRestrictionDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnRestrictionUpgradeClicked) },
    )

    // Visible exactly while restrictionType is a TODRestriction, a check made again on every
    // recomposition.
    TodRestrictionDialog(
        uiState.restrictionType is RestrictionType.TODRestriction,
        { playerScreenEvents(MainActivityEvent.OnTodRestrictionDialogDismissed) },
    )

    // Suppressed on the splash route and for logged-out users, so it appears only once the user is
    // inside the app.
    NoConnectionBanner(isConnectionLost && currentRoute != "splash" && uiState.isUserLoggedIn)

    // Only the second part of the message pair is shown. The action callback passes the dialog's
    // result back inside OnMessageDialogAction.
    MessageDialog(
        messageDialogState.isVisible,
        messageDialogState.message.second,
        { playerScreenEvents(MainActivityEvent.OnMessageDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnMessageDialogAction(it)) },
        null,
    )

    // Dismissal here calls the view model directly instead of sending an event.
    LogoutDialog(
        showLogoutDialog,
        uiState.logoutMessage,
        { viewModel.dismissLogoutDialog() },
    )

    // Composed only while the warning flag is set, instead of taking a visibility argument.
    // Dismissing sends ShowSafeModeActivationDialog(false) to clear that flag.
    if (safeModeActivationState.showSafeModeWarningDialog) {
        RegularAlertDialog(
            titleRes = R.string.safeModeWarningTitle,
            onDismiss = { playerScreenEvents(MainActivityEvent.ShowSafeModeActivationDialog(false)) },
            onConfirm = { playerScreenEvents(MainActivityEvent.EnableSafeMode) },
        )
    }

    // Needs both a logged-in user and a grace-period status. For example, a logged-out user with a
    // status set sees nothing.
    val shouldShowGracePeriodDialog: Boolean =
        uiState.isUserLoggedIn && uiState.gracePeriodStatus != null
    GracePeriodDialog(
        shouldShowGracePeriodDialog,
        uiState.gracePeriodStatus,
        uiState.gracePeriodEndDate,
        uiState.subscriptionName,
        { playerScreenEvents(MainActivityEvent.OnGracePeriodDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnGracePeriodRenewClicked) },
        { playerScreenEvents(MainActivityEvent.OnGracePeriodContactSupportClicked) },
        { playerScreenEvents(MainActivityEvent.OnGracePeriodRemindLaterClicked) },
    )

    ConsentDialog(
        uiState.userConsentStatus,
        uiState.consentText,
        uiState.showConsentUserDialog,
        { playerScreenEvents(MainActivityEvent.OnConsentAccepted(it)) },
        { playerScreenEvents(MainActivityEvent.OnConsentRejected(it)) },
    )

    // All three must hold: first launch, logged in and onboarding not yet done. Completing
    // onboarding hides it even on a first launch.
    val shouldShowOnboardingDialog =
        uiState.isFirstLaunch && uiState.isUserLoggedIn && !uiState.isOnboardingCompleted
    OnboardingDialog(
        shouldShowOnboardingDialog,
        { playerScreenEvents(MainActivityEvent.OnOnboardingDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnOnboardingDialogConfirmed) },
    )

    // The ISP names come from the subscription section of the config held in uiState.
    IspSelectionDialog(
        uiState.mikaConfig.subscription.ispNamesList,
        uiState.showIspSelectionDialog,
        { playerScreenEvents(MainActivityEvent.OnIspSelectionDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnIspSelectionConfirmed) },
    )

    // The rating prompt the player's close asks for; the rating goes with the route shown then.
    val ratingPrompt by viewModel.ratingPrompt.collectAsState()
    // Keyed on the route, so each navigation writes a new NavigationState. A null route is stored
    // as a Destination with an empty route string.
    LaunchedEffect(currentRoute) {
        viewModel.navigationStateFlow.stateFlow.value = NavigationState(Destination(currentRoute.orEmpty()))
    }
    // Visible whenever a prompt exists, titled with the prompt's title or empty text. Submitting
    // sends SubmitRating with the chosen value.
    RatingDialog(
        ratingPrompt != null,
        ratingPrompt?.title.orEmpty(),
        { viewModel.ratingPrompt.value = null },
        { playerScreenEvents(SubmitRating(it)) },
    )

    // Driven by showAppUpdateDialog. Both the dismiss and the update click go through the event
    // path.
    AppUpdateDialog(
        uiState.showAppUpdateDialog,
        { playerScreenEvents(MainActivityEvent.OnAppUpdateDialogDismissed) },
        { playerScreenEvents(MainActivityEvent.OnAppUpdateClicked) },
    )
}

/**
 * Draws the autoplay label and switch as one clickable row, and draws nothing for live or cast
 * playback. It holds no state: a click reports the negation of isAutoPlayEnabled, and the shown
 * position changes only when the caller passes the new value back.
 */
@Composable
fun AutoPlaySwitch(
    isAutoPlayEnabled: Boolean,
    isLive: Boolean,
    isCasting: Boolean,
    autoPlayChanged: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    if (isCasting || isLive) return

    Row(
        modifier = modifier.clickable { autoPlayChanged(!isAutoPlayEnabled) },
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(R.string.autoplay),
            modifier = Modifier,
            color = Color.White,
            fontSize = 16.sp,
            textAlign = TextAlign.Center,
        )

        // This rounded box carries the on/off colour behind the switch: Primary when enabled,
        // SurfaceVariant otherwise, both read from LocalAppColors.
        Box(
            modifier = Modifier
                .height(24.dp)
                .width(38.dp)
                .clip(RoundedCornerShape(50.dp))
                .background(
                    if (isAutoPlayEnabled) {
                        LocalAppColors.current.Primary
                    } else {
                        LocalAppColors.current.SurfaceVariant
                    },
                    RoundedCornerShape(50.dp),
                ),
        ) {
            // The row handles the clicks, so the switch itself stays disabled
            Switch(
                checked = isAutoPlayEnabled,
                onCheckedChange = autoPlayChanged,
                modifier = Modifier
                    .align(Alignment.Center)
                    .width(34.dp)
                    .height(24.dp),
                enabled = false,
                colors = SwitchDefaults.colors(
                    checkedThumbColor = getColors().White,
                    checkedTrackColor = getColors().Primary,
                    checkedBorderColor = Color.Transparent,
                    uncheckedThumbColor = getColors().White,
                    uncheckedTrackColor = getColors().SurfaceVariant,
                    disabledCheckedBorderColor = Color.Transparent,
                ),
            )
        }
    }
}

/**
 * Shows rewind, play/pause, forward and an optional next-episode button above the seek bar and
 * autoplay switch, and hides all of them together when controls are not visible. Each flag is
 * pulled out with derivedStateOf, so a position update in the seek-bar state recomposes these
 * buttons only when isPlaying itself changes.
 */
@Composable
fun PlayerControls(
    modifier: Modifier,
    playerState: State<PlayerUiState>,
    playerSeekbarState: State<PlayerSeekbarState>,
    onPlayPauseClicked: () -> Unit,
    onRewindClicked: () -> Unit,
    onForwardClicked: () -> Unit,
    onNextEpisodeClicked: () -> Unit,
    onAutoPlayNextSwitched: (Boolean) -> Unit,
    seekTo: (Float) -> Unit,
) {
    // Holds the drawable id of the play/pause icon. It starts at the play icon and is switched by
    // the effect below.
    val playPauseIcon = remember { mutableIntStateOf(R.drawable.ic_play) }

    // The playing flag comes from the seek-bar state, while every other flag here comes from the
    // player UI state.
    val isPlaying by remember { derivedStateOf { playerSeekbarState.value.isPlaying } }
    val isBuffering by remember { derivedStateOf { playerState.value.isBuffering } }
    val isLive by remember { derivedStateOf { playerState.value.isLive } }
    val isCasting by remember { derivedStateOf { playerState.value.isCasting } }
    val isControlsVisible by remember { derivedStateOf { playerState.value.isControlsVisible } }
    val canRewind by remember { derivedStateOf { playerState.value.canRewind } }
    val canForward by remember { derivedStateOf { playerState.value.canForward } }
    val isPlayPauseEnabled by remember { derivedStateOf { playerState.value.isPlayPauseEnabled } }
    val hasNextEpisode by remember { derivedStateOf { playerState.value.hasNextEpisode } }
    val isAutoPlayEnabled by remember { derivedStateOf { playerState.value.isAutoPlayEnabled } }
    val showSeekBar by remember { derivedStateOf { playerState.value.showSeekBar } }
    val showAutoPlay by remember { derivedStateOf { playerState.value.showAutoPlay } }

    // Runs again whenever isPlaying flips: true sets the pause icon and false sets the play icon.
    LaunchedEffect(isPlaying) {
        playPauseIcon.intValue = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
    }

    // Forces left-to-right so rewind stays on the left and forward on the right under a
    // right-to-left locale too.
    CompositionLocalProvider(LocalLayoutDirection provides LayoutDirection.Ltr) {
        // When controls are hidden, nothing inside is composed, the seek bar included.
        if (isControlsVisible) {
            Column(
                modifier = modifier,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(24.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    IconButton(onClick = onRewindClicked, enabled = canRewind) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_rewind_15),
                            contentDescription = null,
                        )
                    }

                    // The test tag lets UI tests find this button.
                    IconButton(
                        onClick = onPlayPauseClicked,
                        modifier = Modifier.testTag("player_screen_play_pause"),
                        enabled = isPlayPauseEnabled,
                    ) {
                        // While buffering, a spinner takes the place of the icon inside the same
                        // button, and the button keeps its enabled state.
                        if (isBuffering) {
                            CircularProgressIndicator()
                        } else {
                            Icon(
                                painter = painterResource(id = playPauseIcon.intValue),
                                contentDescription = null,
                            )
                        }
                    }

                    IconButton(onClick = onForwardClicked, enabled = canForward) {
                        Icon(
                            painter = painterResource(id = R.drawable.ic_forward_15),
                            contentDescription = null,
                        )
                    }

                    // Live streams never show the next-episode button, even when hasNextEpisode is
                    // true.
                    if (hasNextEpisode && !isLive) {
                        IconButton(onClick = onNextEpisodeClicked) {
                            Icon(
                                painter = painterResource(id = R.drawable.ic_next_episode),
                                contentDescription = null,
                            )
                        }
                    }
                }

                if (showSeekBar) {
                    // Live content uses scrub mode, which shows the plain SeekBar without time
                    // labels.
                    SeekBarSection(
                        isScrubMode = isLive,
                        playerSeekbarState = playerSeekbarState,
                        seekTo = seekTo,
                    )
                }

                if (showAutoPlay) {
                    // AutoPlaySwitch also draws nothing for live or casting, so showAutoPlay alone
                    // does not make it appear.
                    AutoPlaySwitch(
                        isAutoPlayEnabled = isAutoPlayEnabled,
                        isLive = isLive,
                        isCasting = isCasting,
                        autoPlayChanged = onAutoPlayNextSwitched,
                    )
                }
            }
        }
    }
}

/**
 * Lays the top bar and the controls over the full screen, 28 dp below its top edge. It passes the
 * shared State objects and callbacks through unchanged, and decides here only whether the top bar
 * shows.
 */
@Composable
fun PlayerOverlay(
    playerState: State<PlayerUiState>,
    playerSeekbarState: State<PlayerSeekbarState>,
    modifier: Modifier = Modifier,
    onBackClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
    onPlayPauseClicked: () -> Unit,
    onRewindClicked: () -> Unit,
    onForwardClicked: () -> Unit,
    onNextEpisodeClicked: () -> Unit,
    onAutoPlayNextSwitched: (Boolean) -> Unit,
    seekTo: (Float) -> Unit,
) {
    // Derived so the overlay recomposes only when the top-bar flag changes.
    val shouldShowTopBar by remember { derivedStateOf { playerState.value.shouldShowTopBar } }

    Box(
        modifier = modifier
            .fillMaxSize()
            .padding(top = 28.dp),
    ) {
        // Animates the top bar in and out with AnimatedVisibility's default transitions as
        // shouldShowTopBar changes.
        AnimatedVisibility(
            visible = shouldShowTopBar,
            modifier = modifier.fillMaxWidth(),
        ) {
            PlayerTopBar(
                playerState = playerState,
                modifier = Modifier,
                onBackClicked = onBackClicked,
                onShareClicked = onShareClicked,
                onSettingsClicked = onSettingsClicked,
            )
        }

        // Pinned to the bottom centre of the overlay box.
        PlayerControls(
            modifier = Modifier.align(Alignment.BottomCenter),
            playerState = playerState,
            playerSeekbarState = playerSeekbarState,
            onPlayPauseClicked = onPlayPauseClicked,
            onRewindClicked = onRewindClicked,
            onForwardClicked = onForwardClicked,
            onNextEpisodeClicked = onNextEpisodeClicked,
            onAutoPlayNextSwitched = onAutoPlayNextSwitched,
            seekTo = seekTo,
        )
    }
}

/**
 * Lays out three groups in one box: the back button and live badge at the start, the channel name
 * in the middle, and the cast, settings and share buttons at the end. Start and end follow the
 * current layout direction, which is also handed to the cast button.
 */
@Composable
fun PlayerTopBar(
    playerState: State<PlayerUiState>,
    modifier: Modifier,
    onBackClicked: () -> Unit,
    onShareClicked: () -> Unit,
    onSettingsClicked: () -> Unit,
) {
    val layoutDirection = LocalLayoutDirection.current

    val settingsIconEnabled by remember { derivedStateOf { playerState.value.settingsIconEnabled } }
    val isLiveChannel by remember { derivedStateOf { playerState.value.isLiveChannel } }
    val shouldShowChromeCast by remember { derivedStateOf { playerState.value.shouldShowChromeCast } }
    val isOfflineContent by remember { derivedStateOf { playerState.value.isOfflineContent } }
    val channelName by remember { derivedStateOf { playerState.value.channelName } }
    val isCasting by remember { derivedStateOf { playerState.value.isCasting } }
    val castTitle by remember { derivedStateOf { playerState.value.castTitle } }

    Box(
        modifier = modifier,
    ) {
        Row(
            modifier = Modifier
                .align(Alignment.TopStart)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The back icon is tinted OnSurface over a Primary circle, with focusHighlight placed
            // before clickable in the chain.
            Image(
                painter = painterResource(id = R.drawable.ic_back),
                contentDescription = null,
                modifier = Modifier
                    .padding(top = 4.dp)
                    .size(28.dp)
                    .clip(CircleShape)
                    .background(LocalAppColors.current.Primary, CircleShape)
                    .testTag("player_screen_back_button")
                    .focusHighlight()
                    .clickable { onBackClicked() },
                contentScale = ContentScale.FillWidth,
                colorFilter = ColorFilter.tint(LocalAppColors.current.OnSurface),
            )

            // Draws nothing unless the channel is live.
            LiveIndicator(isLiveChannel)
        }

        Text(
            text = channelName,
            modifier = Modifier
                .align(Alignment.TopCenter)
                .padding(top = 8.dp),
            color = LocalAppColors.current.OnSurface,
        )

        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Gets the layout direction, the cast title, whether casting is active and whether the
            // button should show at all.
            ChromeCastButton(
                Modifier,
                layoutDirection,
                castTitle,
                isCasting,
                shouldShowChromeCast,
            )

            if (settingsIconEnabled) {
                IconButton(
                    onClick = onSettingsClicked,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("player_screen_settings_button"),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Settings,
                        contentDescription = "Settings",
                    )
                }
            }

            // Share is offered only for online, non-live content. Offline items and live channels
            // hide it.
            if (!isOfflineContent && !isLiveChannel) {
                IconButton(
                    onClick = onShareClicked,
                    modifier = Modifier
                        .size(36.dp)
                        .testTag("player_screen_share_button"),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Share,
                        contentDescription = "Share",
                    )
                }
            }
        }
    }
}

/**
 * Places the skip-intro and next-episode buttons in a row at the bottom end of a full-width box,
 * and draws nothing for live content. shouldHideControls hides both buttons.
 */
@Composable
fun PlayerBottomActions(
    modifier: Modifier,
    isLive: Boolean,
    shouldHideControls: Boolean,
    isSkipIntroVisible: Boolean,
    skipIntroPosition: Int,
    shouldShowNextEpisode: Boolean,
    isAutoPlay: Boolean,
    countdown: Int,
    seekVideoTo: (Int) -> Unit,
    onNextEpisodeClicked: () -> Unit,
) {
    if (isLive) return

    // The caller's modifier goes on the inner row, not on this full-width box.
    Box(
        modifier = Modifier.fillMaxWidth(),
    ) {
        Row(
            modifier = modifier.align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Shown only when an intro can be skipped and controls are not hidden. A click seeks
            // to skipIntroPosition through seekVideoTo.
            SkipIntroButton(
                visible = isSkipIntroVisible && !shouldHideControls,
                modifier = Modifier,
                onClick = { seekVideoTo(skipIntroPosition) },
            )

            NextEpisodeButton(
                shouldShow = shouldShowNextEpisode,
                isAutoPlay = isAutoPlay,
                shouldHideControls = shouldHideControls,
                countdown = countdown,
                onClick = onNextEpisodeClicked,
                modifier = Modifier,
            )
        }
    }
}

/**
 * A stateless slider. The thumb sits at progress and every drag value goes straight to onSeek, so
 * the thumb moves only when the caller feeds a new progress back. The range runs from 0 to
 * maxValue, with a small round thumb.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SeekBar(
    progress: Float,
    maxValue: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    // The inactive track is Primary at 20% alpha, so the played part looks solid and the rest
    // faint.
    val sliderColors = SliderDefaults.colors(
        thumbColor = getColors().Primary,
        activeTrackColor = getColors().Primary,
        inactiveTrackColor = getColors().Primary.copy(alpha = 0.2f),
        inactiveTickColor = getColors().Primary,
    )

    Slider(
        value = progress,
        onValueChange = onSeek,
        modifier = modifier.testTag("player_screen_seek_bar"),
        colors = sliderColors,
        interactionSource = interactionSource,
        thumb = {
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(getColors().Primary, CircleShape),
            )
        },
        track = { state ->
            SliderDefaults.Track(
                sliderState = state,
                colors = sliderColors,
            )
        },
        valueRange = 0f..maxValue,
    )
}

/**
 * Draws a bordered live badge with a coloured dot, or nothing when isLive is false.
 */
@Composable
fun LiveIndicator(isLive: Boolean) {
    if (!isLive) return

    Box(
        modifier = Modifier
            .padding(horizontal = 10.dp)
            .border(BorderStroke(1.dp, LocalAppColors.current.Accent), RoundedCornerShape(10.dp)),
    ) {
        Row(
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The transparent tint leaves only the circular background visible as a dot
            Icon(
                imageVector = Icons.Filled.CheckCircle,
                contentDescription = null,
                modifier = Modifier
                    .size(10.dp)
                    .background(LocalAppColors.current.Accent, CircleShape),
                tint = Color.Transparent,
            )

            Text(
                text = stringResource(R.string.live),
                modifier = Modifier,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium.copy(color = Color.White),
            )
        }
    }
}

/**
 * Shows the next-episode button when it is requested or autoplay is on, unless controls are
 * hidden.
 */
@Composable
fun NextEpisodeButton(
    shouldShow: Boolean,
    isAutoPlay: Boolean,
    shouldHideControls: Boolean,
    countdown: Int,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The caller's modifier gets 20 dp of padding for the fade wrapper.
    FadeInOutVisibility(
        (shouldShow || isAutoPlay) && !shouldHideControls,
        modifier.padding(20.dp),
    ) {
        Button(
            onClick = onClick,
            modifier = modifier,
        ) {
            // With shouldShow, the countdown is appended to the label, so a countdown of 5 gives
            // the label followed by " 5". When only autoplay makes the button visible, the plain
            // label is shown.
            Text(
                text = if (shouldShow) {
                    "${stringResource(id = R.string.next_episode)} $countdown"
                } else {
                    stringResource(id = R.string.next_episode)
                },
            )
        }
    }
}

/**
 * Picks the slider for the mode and adds time labels under it. Scrub mode uses the stateless
 * SeekBar with no labels, and otherwise PlaybackSlider is shown with current and total time text.
 * Both sliders take seconds as floats, while the labels use preformatted strings from the same
 * seek-bar state.
 */
@Composable
fun SeekBarSection(
    isScrubMode: Boolean,
    playerSeekbarState: State<PlayerSeekbarState>,
    seekTo: (Float) -> Unit,
) {
    // Each field is derived separately, so the numeric position and its text label recompose
    // independently.
    val currentTimeSeconds by remember { derivedStateOf { playerSeekbarState.value.currentTimeSeconds } }
    val currentTime by remember { derivedStateOf { playerSeekbarState.value.currentTime } }
    val totalTimeSeconds by remember { derivedStateOf { playerSeekbarState.value.totalTimeSeconds } }
    val totalTime by remember { derivedStateOf { playerSeekbarState.value.totalTime } }

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 12.dp),
    ) {
        if (isScrubMode) {
            SeekBar(
                progress = currentTimeSeconds,
                maxValue = totalTimeSeconds,
                onSeek = seekTo,
                modifier = Modifier,
            )
        } else {
            PlaybackSlider(
                progress = currentTimeSeconds,
                maxValue = totalTimeSeconds,
                onSeek = seekTo,
                modifier = Modifier,
            )
        }

        // Time labels appear only outside scrub mode, under the PlaybackSlider.
        if (!isScrubMode) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = currentTime,
                    modifier = Modifier.testTag("player_screen_progress"),
                    color = getColors().OnSurface,
                    style = getFontTypography().bodyLarge,
                )

                Text(
                    text = totalTime,
                    modifier = Modifier.testTag("player_screen_total_duration"),
                    color = getColors().OnSurface,
                    style = getFontTypography().bodyLarge,
                )
            }
        }
    }
}

/**
 * Fades an arrow button in and out with visible. The test tag lets UI tests find it.
 */
@Composable
fun SkipIntroButton(
    visible: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
) {
    FadeInOutVisibility(
        visible,
        modifier.padding(20.dp),
    ) {
        IconButton(onClick = onClick, modifier = Modifier.testTag("player_skip_intro")) {
            Icon(
                imageVector = Icons.Filled.KeyboardArrowRight,
                contentDescription = null,
            )
        }
    }
}

/**
 * Unlike SeekBar, keeps a local slider value so the thumb follows the finger at once, while each
 * moved value still goes to onSeek. The local value is reset from progress whenever the caller
 * passes a new position.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PlaybackSlider(
    progress: Float,
    maxValue: Float,
    onSeek: (Float) -> Unit,
    modifier: Modifier,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
) {
    val sliderColors = SliderDefaults.colors(
        thumbColor = getColors().Primary,
        activeTrackColor = getColors().Primary,
        inactiveTrackColor = getColors().Primary.copy(alpha = 0.2f),
        inactiveTickColor = getColors().Primary,
    )

    // Seeded with the first progress only. Later changes arrive through the effect below.
    var sliderValue by remember { mutableFloatStateOf(progress) }

    // Keep the local value in sync with the playback position
    LaunchedEffect(progress) {
        // Any new progress overwrites the local value, including one that arrives while the user
        // is dragging.
        sliderValue = progress
    }

    // The thumb here is a 12 by 8 dp rounded rectangle, and the slider is 26 dp tall.
    Slider(
        value = sliderValue,
        onValueChange = {
            sliderValue = it
            onSeek(it)
        },
        modifier = modifier
            .testTag("player_screen_seek_bar")
            .height(26.dp),
        colors = sliderColors,
        interactionSource = interactionSource,
        thumb = {
            Box(
                modifier = Modifier
                    .width(12.dp)
                    .height(8.dp)
                    .background(getColors().Primary, RoundedCornerShape(2.dp)),
            )
        },
        track = { state ->
            SliderDefaults.Track(
                sliderState = state,
                colors = sliderColors,
            )
        },
        valueRange = 0f..maxValue,
    )
}

/**
 * Maps exception.errorCode to a playback error type. Several codes share a type: 5001,
 * 5002 and 4002 become DecoderGeneral, and 4003 and 4006 become DecodingFailed. Any code not
 * listed becomes General.
 */
fun mapPlaybackErrorType(exception: PlaybackException): PlaybackErrorType =
    when (exception.errorCode) {
        // Only the integer code is matched. The exception's message and cause play no part in the
        // choice.
        1003 -> PlaybackErrorType.Timeout
        5001 -> PlaybackErrorType.DecoderGeneral
        5002 -> PlaybackErrorType.DecoderGeneral
        4001 -> PlaybackErrorType.DecoderInitialization
        4002 -> PlaybackErrorType.DecoderGeneral
        4003 -> PlaybackErrorType.DecodingFailed
        4004 -> PlaybackErrorType.DecodingExceedsCapabilities
        4005 -> PlaybackErrorType.DecodingUnsupported
        4006 -> PlaybackErrorType.DecodingFailed
        else -> PlaybackErrorType.General
    }

/**
 * Builds the next cast state from the last one and a fresh media status. A null status means no
 * session: the connection and play flags turn false, volume becomes 0 and mute keeps its last
 * value. A position passed as an argument takes precedence over the status, null tracks keep the
 * previous ones, and times are converted from milliseconds to seconds.
 */
fun updateCastPlayerState(
    state: CastPlayerState,
    status: MediaStatus?,
    subtitleTrack: SubtitleTrack?,
    audioTrack: AudioTrack?,
    position: Double?,
): CastPlayerState {
    // Any non-null status counts as connected, whatever its player state.
    val isConnected = status != null
    val isPaused = status != null && status.playerState == MediaStatus.PLAYER_STATE_PAUSED
    val isPlaying = status != null && status.playerState == MediaStatus.PLAYER_STATE_PLAYING
    // && binds tighter than ||, so this is true for either a playing or a buffering status.
    val isPlayingOrBuffering =
        status != null && status.playerState == MediaStatus.PLAYER_STATE_PLAYING || status != null && status.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    val isBuffering = status != null && status.playerState == MediaStatus.PLAYER_STATE_BUFFERING
    // An idle player whose idle reason is FINISHED counts as finished, and the same test drives
    // currentTime below.
    val isFinished = status != null && status.playerState == MediaStatus.PLAYER_STATE_IDLE && status.idleReason == MediaStatus.IDLE_REASON_FINISHED
    // Without a status, the previous mute setting is kept rather than reset.
    val isMuted = if (status != null) status.isMute else state.isMuted
    // isLive and isNotLiveDone are extensions on the nullable status. The same pair selects the
    // infinite-duration branch below.
    val isLiveNonSeekable = status.isLive() && status.isNotLiveDone()
    // The stream volume is scaled to a percentage and truncated, so 0.456 becomes 45.
    val volume = if (status != null) (status.streamVolume * 100).toInt() else 0

    // Precedence: a finished stream reports the previous state's duration, or 0 when unknown; then
    // the position argument; then the status position in seconds, so 42500 ms gives 42.5.
    val currentTime = when {
        status != null && status.playerState == MediaStatus.PLAYER_STATE_IDLE && status.idleReason == MediaStatus.IDLE_REASON_FINISHED -> state.duration ?: 0.0
        position != null -> position
        status != null -> status.streamPosition / 1000.0
        else -> 0.0
    }

    // A live stream that is still running has infinite duration, and a live stream that is done
    // uses the length of its seekable range. Anything else uses the media's stream duration unless
    // that duration is -1.
    val duration: Double? = when {
        status.isLive() && status.isNotLiveDone() -> Double.POSITIVE_INFINITY
        // For example, a seekable range from 10000 to 610000 ms gives 600.0 s, and no range gives
        // null.
        status.isLive() && !status.isNotLiveDone() ->
            status?.liveSeekableRange?.let { (it.endTime - it.startTime) / 1000.0 }
        else -> {
            val mediaInfo = status?.mediaInfo
            // A stream duration of -1 leaves the duration null, and 90000 ms becomes 90.0.
            if (mediaInfo != null && mediaInfo.streamDuration != -1L) {
                mediaInfo.streamDuration / 1000.0
            } else {
                null
            }
        }
    }

    // The furthest possible shift back is start minus end, capped at 0 so it is never positive. A
    // 0 to 600000 ms range gives -600.0, and non-live streams or a missing range give 0.0.
    val maxTimeShift = if (status.isLive()) {
        status?.liveSeekableRange
            ?.let { (it.startTime - it.endTime).coerceAtMost(0L) / 1000.0 }
            ?: 0.0
    } else {
        0.0
    }

    // How far the position sits behind the live edge, capped at 0. Position 540000 with end 600000
    // gives -60.0, and a position past the end gives 0.0.
    val timeShift = if (status.isLive()) {
        status?.liveSeekableRange
            ?.let { (status.streamPosition - it.endTime).coerceAtMost(0L) / 1000.0 }
            ?: 0.0
    } else {
        0.0
    }

    // copy carries over every field not set here from the previous state.
    return state.copy(
        isConnected = isConnected,
        isPaused = isPaused,
        isPlaying = isPlaying,
        isPlayingOrBuffering = isPlayingOrBuffering,
        isFinished = isFinished,
        isMuted = isMuted,
        isBuffering = isBuffering,
        isLiveNonSeekable = isLiveNonSeekable,
        volume = volume,
        currentTime = currentTime,
        duration = duration,
        maxTimeShift = maxTimeShift,
        timeShift = timeShift,
        subtitleTrack = subtitleTrack ?: state.subtitleTrack,
        audioTrack = audioTrack ?: state.audioTrack,
    )
}

/**
 * Collects a codec failure into an ordered map for reporting: the exception message, diagnostic
 * text, codec properties, a nested map of format details, the codec capabilities as text and the
 * stack trace, one frame per line. A missing codecInfo or format leaves its entries null instead
 * of dropping the keys, and the LinkedHashMap keeps the keys in the order written.
 */
fun buildCodecErrorAttributes(
    exception: Exception,
    diagnosticInfo: String?,
    codecInfo: MediaCodecInfo?,
    format: Format?,
): LinkedHashMap<String, Any?> =
    linkedMapOf<String, Any?>(
        "error" to exception.message,
        "diagnostic_info" to diagnosticInfo,
        "codec_name" to codecInfo?.name,
        "type" to if (MimeTypes.isVideo(codecInfo?.mimeType)) "video" else "audio",
        "secure" to codecInfo?.secure,
        "tunneling" to codecInfo?.tunneling,
        "software" to codecInfo?.softwareOnly,
        "hardware" to codecInfo?.hardwareAccelerated,
        "vendor" to codecInfo?.vendor,
        "quality" to linkedMapOf<String, Any?>(
            "name" to format?.codecs,
            "bitrate" to format?.bitrate,
            "peak_bitrate" to format?.peakBitrate,
            "mimeType" to format?.containerMimeType,
        ),
        "capabilities" to codecInfo?.capabilities?.toString(),
        "stack_trace" to exception.stackTrace.joinToString("\n"),
    )

/**
 * Decodes the first length bytes into a bitmap and rotates it upright using the EXIF orientation
 * read from the same data. A decode failure is thrown as a ParserException for a malformed
 * container, and constructing ExifInterface can throw IOException.
 */
@Throws(IOException::class)
fun decodeBitmap(length: Int, data: ByteArray): Bitmap {
    // decodeByteArray returns null when the bytes are not a decodable image, and that null is
    // turned into the exception here.
    var bitmap = BitmapFactory.decodeByteArray(data, 0, length, null)
        ?: throw ParserException.createForMalformedContainer("Could not decode image data", IllegalStateException())

    // The EXIF reader gets the whole array, and use closes the stream once parsing is done.
    val exif = ByteArrayInputStream(data).use { ExifInterface(it) }
    // A missing orientation tag reads as 1, which falls to the else branch and leaves the bitmap
    // unrotated.
    val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1)

    // Mirrored orientations are grouped with their rotation, so only a rotation is applied. For
    // example, 6 or 7 rotates by 90 degrees.
    val rotation = when (orientation) {
        3, 4 -> 180
        5, 8 -> 270
        6, 7 -> 90
        else -> 0
    }

    // Orientation 1 and any unlisted value skip this block and return the decoded bitmap itself.
    if (rotation != 0) {
        val matrix = Matrix()
        matrix.postRotate(rotation.toFloat())
        // Produces a new bitmap through the rotation matrix, so a 400 by 300 image rotated 90
        // degrees comes out 300 by 400. The last argument turns off filtering.
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, false)
    }
    return bitmap
}

/**
 * Adds each element of context onto base, so an element with the same key as one in base replaces
 * it, and the result matches base + context. An empty context returns base unchanged.
 */
fun plusContext(base: CoroutineContext, context: CoroutineContext): CoroutineContext =
    if (context !== EmptyCoroutineContext) {
        // fold starts from base and adds the elements one at a time.
        context.fold(base) { acc, element -> acc + element }
    } else {
        // Reached only when context is the EmptyCoroutineContext instance itself, checked by
        // identity.
        base
    }
