package app.coroutine

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import analytics.AnalyticsClient
import analytics.AnalyticsEvent
import app.di.ActivityAction
import app.feature.actions.CastSessionSync
import app.feature.actions.CastStatusSync
import app.main.MainViewModel
import app.navigation.MainNavigationContent
import app.ui.error.InitErrorScreen
import app.ui.splash.SplashScreen
import app1001.common.domain.model.cms.ApplicationStatus
import cast.CastDelegate
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import links.AppLinkHandler
import navstate.NavigationState
import platform.ScreenRouter
import player.PlaybackEventHandler
import screenstate.ScreenStateHolder

/**
 * The main screen's navigation: the splash first, then "main" (the home navigation,
 * MainNavigationContent) or the init-error screen with the status; MainNavigator routes between
 * them once the splash is complete. The splash may go ([onSplashAnimationCompleted], then
 * [onCompleteSplash]) once the view model's first configuration load, with its minimum display
 * time, is over. The launch and new intents of [intentStateFlow] reach the home navigation.
 * [castDelegate]'s session keeps its receiver playback state.
 */
@Composable
fun Content(
    viewModel: MainViewModel,
    navController: NavHostController,
    castDelegate: CastDelegate,
    onSplashAnimationCompleted: () -> Unit,
    onCompleteSplash: () -> Unit,
    intentStateFlow: StateFlow<Intent?>,
    firstAction: ActivityAction?,
    secondAction: ActivityAction?,
) {
    val uiState by viewModel.uiState.collectAsState()
    // The receiver's playback follows the cast session: reset when the session goes, copied from
    // the receiver's media status while it lasts.
    val castState by castDelegate.sessionStateFlow.collectAsState()
    LaunchedEffect(castState) {
        CastSessionSync(castState, castDelegate.playbackState)(this)
        CastStatusSync(castState, castDelegate.playbackState)(this)
    }
    LaunchedEffect(uiState.isSplashCompleteWithDelay) {
        if (uiState.isSplashCompleteWithDelay) {
            onSplashAnimationCompleted()
            onCompleteSplash()
        }
    }
    val mainContent = remember(viewModel) {
        MainNavigationContent(
            viewModel.appStateFlow,
            viewModel.authState.stateFlow,
            viewModel.connectivityManager,
            ScreenStateHolder(),
            viewModel,
            viewModel.uiState,
            intentStateFlow as MutableStateFlow<*>,
            NavigationState(),
            MutableStateFlow(true),
            ScreenRouter(),
            AnalyticsClient.get(AnalyticsEvent.PLAYER) as AnalyticsClient,
            processEventHandler(viewModel, 0),
            viewModel::processEvent,
            AppLinkHandler(),
            processEventHandler(viewModel, 1),
            firstAction ?: {},
            viewModel.newPlayer.currentMedia,
            NavigationState(),
        )
    }
    NavHost(navController = navController, startDestination = "splash") {
        composable("splash") { SplashScreen() }
        composable("main") { entry -> mainContent(entry) }
        composable(
            route = "init-error?status={applicationStatus}",
            arguments = listOf(
                navArgument("applicationStatus") {
                    type = NavType.StringType
                    defaultValue = ApplicationStatus.ERROR.name
                },
            ),
        ) { entry ->
            InitErrorScreen(
                status = entry.arguments?.getString("applicationStatus") ?: ApplicationStatus.ERROR.name,
                onRetry = viewModel::reloadConfiguration,
            )
        }
    }
}

/** The view model's processEvent as a bound event handler, as the main navigation takes them. */
private fun processEventHandler(viewModel: MainViewModel, kind: Int) = PlaybackEventHandler(
    1, viewModel, MainViewModel::class.java, "processEvent", "processEvent(Ljava/lang/Object;)V", 0, kind,
)
