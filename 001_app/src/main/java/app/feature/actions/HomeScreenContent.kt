/*
 * Lays out the home screen inside one full-size box padded by the scaffold insets. The navigation
 * host fills the box, and each later child is drawn above the earlier ones: bottom banners and
 * bar, message banner, player, error prompts, then the ISP and safe-mode dialogs. Values wrapped
 * in State or MutableState are read while composing, so their changes recompose the screen, while
 * plain constructor values stay fixed for the instance. Click handlers are mostly built under
 * remember, keyed on the view model or player actions, so recomposition reuses them until that key
 * changes.
 */
package app.feature.actions

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.safeMode.SafeModeActivationState
import app1001.common.domain.model.subscription.IspSubscriptionState
import appstate.AppState
import banner.AppMessageBanner
import callbacks.MessageStateAction
import container.NavigationContainer
import content.ContentState
import dev.chrisbanes.haze.HazeState
import dev.chrisbanes.haze.hazeSource
import errors.AppError
import host.PlayerHost
import isp.IspConfirmAction
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import app.main.MainViewModel
import manager.PlaybackManager
import media.MediaNavigator
import message.AppMessage
import miniplayer.MiniPlayer
import app.player2.TopLevelNavigationItem
import playback.PlayerActions
import player.ContentPlayer
import player.PlayerVisibilityEffect
import playerui.PlayerUiState
import safemode.SafeModeDialog
import subscription.IspSubscriptionDialog
import theme.Dimens
import tv.app1001.android.R

/**
 * Holds every value the screen needs as constructor properties, so the composable body takes only
 * the padding; the State and MutableState properties are read inside the body, which ties
 * recomposition to their changes.
 */
class HomeScreenContent(
    val position: Boolean,
    val videoId: Boolean,
    val offset: Long,
    val contentState: ContentState,
    val playerActions: PlayerActions,
    val viewModel: MainViewModel,
    val state: HazeState,
    val appState: AppState,
    val applicationStatus: ApplicationStatus,
    val item: TopLevelNavigationItem,
    val navigationItems: ImmutableList<TopLevelNavigationItem>,
    val moreItems: ImmutableList<TopLevelNavigationItem>,
    val playbackManager: PlaybackManager,
    val isExpanded: Boolean,
    val primaryHandler: StateFlow<*>,
    val secondaryHandler: StateFlow<*>,
    val tertiaryHandler: StateFlow<*>,
    val mediaNavigator: MediaNavigator,
    val isActive: Boolean,
    val contentViewModel: MainViewModel,
    val hazeStyle: () -> Unit,
    val pageHandler: StateFlow<*>,
    val primaryRoute: String,
    val specialPages: SpecialPagesEntries,
    val specialPageHandler: StateFlow<*>,
    val secondaryRoute: String,
    val navigationItemsState: State<ImmutableList<TopLevelNavigationItem>>,
    val message: MutableState<AppMessage?>,
    val context: Context,
    val isCastSheetVisible: State<Boolean>,
    val showCastSheet: MutableState<Boolean>,
    val pageState: State<*>,
    val activity: Activity,
    val bannerState: MutableState<*>,
    val playerHost: PlayerHost,
    val counterState: State<Int>,
    val safeModeState: MutableState<SafeModeActivationState>,
    val playerUiState: MutableState<PlayerUiState>,
    val authState: MutableState<AuthState>,
    val ispSubscriptionState: MutableState<IspSubscriptionState>,
) {

    // Applies the inner padding once on the outer box, and also hands the same padding to
    // ContentPlayer directly.
    @Composable
    @Suppress("LongMethod", "CyclomaticComplexMethod")
    operator fun invoke(innerPadding: PaddingValues) {
        Box(modifier = Modifier
            .fillMaxSize()
            .padding(innerPadding)
        ) {

            // The navigation host carries the haze source modifier, so its content is what blur
            // effects sharing this HazeState sample; the bottom bar below receives that same
            // state.
            NavigationContainer(
                appState.navController,
                "navigation_destination",
                Modifier.hazeSource(state = state),
                null,
                HomeNavigationContent(
                    item,
                    navigationItems,
                    moreItems,
                    appState,
                    playbackManager,
                    isExpanded,
                    primaryHandler,
                    secondaryHandler,
                    tertiaryHandler,
                    mediaNavigator,
                    isActive,
                    contentViewModel,
                    hazeStyle,
                    pageHandler,
                    primaryRoute,
                    specialPages,
                    specialPageHandler,
                    secondaryRoute,
                    viewModel,
                    navigationItemsState,
                    message,
                    context,
                    isCastSheetVisible,
                    showCastSheet,
                    pageState,
                    activity,
                ),
            )

            // Banners, mini player and bottom bar are only shown while the application is active
            if (applicationStatus == ApplicationStatus.ACTIVE) {
                // Stacked at the bottom centre of the box, from top to bottom: status banners, the
                // mini player when a player is active, then the bottom navigation bar.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomCenter),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The second argument is true only when counterState holds zero, and the third
                    // mirrors whether the cast sheet is showing; for example a counter of 2 passes
                    // false.
                    StatusBanners(
                        bannerState,
                        counterState.value == 0,
                        isCastSheetVisible.value,
                        remember(viewModel) { MainViewModelAction(viewModel, 3) },
                        safeModeState.value,
                        Modifier.padding(12.dp),
                    )

                    // The mini player is composed only while the player UI state is Active; any
                    // other state removes it from the column.
                    if (playerUiState.value is PlayerUiState.Active) {
                        MiniPlayer(
                            Modifier.fillMaxWidth(),
                            0L,
                            0L,
                            0L,
                            0L,
                            playbackManager,
                            playerHost,
                        )
                    }

                    // Reads authState and the navigation item list on each composition, so a
                    // sign-in change or a new item list recomposes the bar.
                    BottomNavigationBar(
                        appState,
                        authState.value,
                        state,
                        navigationItemsState.value,
                        remember(viewModel) { MainViewModelItemAction(viewModel, 12) },
                    )
                }
            }

            // The message banner sits outside the active-only column, so it can show even when the
            // application status is not ACTIVE, padded below the status bar. Its handler is
            // remembered with no key, so it stays bound to the message state it was first built
            // with.
            AppMessageBanner(
                message.value,
                Modifier.statusBarsPadding().padding(
                    horizontal = Dimens.horizontalPadding,
                    vertical = Dimens.verticalPadding,
                ),
                remember { MessageStateAction(message, 19) },
            )

            // Receives true only while the player UI is Active, the same condition that shows the
            // mini player above.
            PlayerVisibilityEffect(playerUiState.value is PlayerUiState.Active)

            // The second argument is true only when both position and videoId are true; for
            // example position true and videoId false passes false.
            ContentPlayer(innerPadding, position && videoId, offset)

            // Only Geoblocked and Unavailable show an error; every other content state draws
            // nothing here. Each error's handlers use their own numbers, 0 and 1 for geoblocking,
            // 2 and 3 for unavailable content.
            when (contentState) {

                ContentState.Geoblocked -> {
                    AppError(
                        messageResId = R.string.geoblockContentErrorDescription,
                        onActionClick = remember(playerActions) { PlayerErrorAction(playerActions, 0) },
                        onDismiss = remember(playerActions) { PlayerErrorAction(playerActions, 1) },
                    )
                }

                ContentState.Unavailable -> {
                    AppError(
                        messageResId = R.string.videoPlayerContentUnavailable,
                        onActionClick = remember(playerActions) { PlayerErrorAction(playerActions, 2) },
                        onDismiss = remember(playerActions) { PlayerErrorAction(playerActions, 3) },
                    )
                }

                else -> {}
            }

            // Reading these fields from ispSubscriptionState.value subscribes this composition to
            // that state, so any change to it recomposes the screen and updates the dialog.
            val showIspDialog = ispSubscriptionState.value.showIspDialog
            val ispName = ispSubscriptionState.value.ispName
            val eligibleIspPremium = ispSubscriptionState.value.isEligibleIspPremium
            val ispSubscriptionPackageCode = ispSubscriptionState.value.ispSubscriptionPackageCode

            // The IspConfirmAction passed here is not wrapped in remember, so a new one is built
            // on each recomposition, while the two view-model handlers before it are remembered.
            IspSubscriptionDialog(
                showIspDialog,
                ispName,
                remember(viewModel) { MainViewModelAction(viewModel, 7) },
                remember(viewModel) { MainViewModelAction(viewModel, 8) },
                IspConfirmAction(
                    appState,
                    viewModel,
                    context,
                    ispSubscriptionState,
                    isCastSheetVisible,
                    showCastSheet,
                    1,
                ),
                eligibleIspPremium,
                ispSubscriptionPackageCode,
            )

            // Visibility follows the safe-mode state's flag, with three remembered view-model
            // handlers built with 4, 5 and 6.
            SafeModeDialog(
                safeModeState.value.showSafeModeDialog,
                remember(viewModel) { MainViewModelAction(viewModel, 4) },
                remember(viewModel) { MainViewModelAction(viewModel, 5) },
                remember(viewModel) { MainViewModelAction(viewModel, 6) },
            )
        }
    }
}
