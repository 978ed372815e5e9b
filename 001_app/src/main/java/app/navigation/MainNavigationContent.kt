/*
 * Renders the main navigation for a back stack entry once the application state is ready, and
 * otherwise logs why it did not. Each call collects application, login, network, screen and
 * general state as Compose state, so any new value recomposes and runs the readiness check again.
 * The check needs a status other than NO_OP or ERROR, a non-empty menu list and a starting menu;
 * only then does MainNavigation get the collected values together with the raw flows, holders and
 * handlers this class was built with. A failed check renders nothing and writes one debug line
 * naming each condition that failed.
 */
package app.navigation

import kotlinx.coroutines.flow.MutableStateFlow as Z_2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.navigation.NavBackStackEntry

import app1001.common.domain.model.cms.ApplicationStatus

import player.PlaybackEventHandler as EventHandler

import home.MainNavigation

import kotlinx.coroutines.flow.StateFlow

import links.AppLinkHandler

import app1001.common.domain.model.AuthState as LoginState

import app.main.MainViewModel

import analytics.AnalyticsClient as AnalyticsTracker

import navstate.NavigationState

import app.network.NetworkTypeMonitor as NetworkMonitor
import app.network.statusFlow
import platform.ScreenRouter

import screenstate.ScreenStateHolder

import state.ApplicationState

import timber.log.Timber

internal class MainNavigationContent(
    private val applicationStateFlow: StateFlow<ApplicationState>,
    private val userStateFlow: StateFlow<LoginState>,
    private val networkTypeMonitor: NetworkMonitor,
    private val screenStateFlow: ScreenStateHolder,
    private val mainViewModel: MainViewModel,
    private val startDestinationFlow: StateFlow<*>,
    private val mainNavigationEvents: Z_2<*>,
    private val navigationState: NavigationState,
    private val bottomBarStateFlow: StateFlow<*>,
    private val screenRouter: ScreenRouter,
    private val analyticsTracker: AnalyticsTracker,
    private val eventHandler: EventHandler,
    private val eventDispatcher: Function<*>,
    private val appLinkHandler: AppLinkHandler,
    private val bottomSheetEventHandler: EventHandler,
    private val drawerState: Function<*>,
    private val playerStateFlow: StateFlow<*>,
    private val overlayNavigationState: NavigationState
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val appStateData = applicationStateFlow.collectAsState()
        val loginStateData = userStateFlow.collectAsState()
        // The initial value is used only until statusFlow first emits, so the first frame already
        // has a network type; the argument expression is still evaluated on every recomposition.
        val networkTypeData = networkTypeMonitor.statusFlow.collectAsState(
            networkTypeMonitor.resolveNetworkType(networkTypeMonitor.connectivityManager)
        )
        val screenStateData = screenStateFlow.screenState.collectAsState()
        val generalStateData = mainViewModel.generalState.collectAsState()

        // The tag applies to the next log call only, and this line logs on every recomposition,
        // not once per navigation.
        Timber.tag("MainNavigation")
        Timber.d("Navigating to MainScreen")
        if (appStateData.value.applicationStatus != ApplicationStatus.NO_OP && appStateData.value.applicationStatus != ApplicationStatus.ERROR && (appStateData.value.navigationMenus.isNotEmpty() && appStateData.value.startingNavigationMenu != null)) {
            // Asserted non-null because the condition above already required it.
            val startingNavigationMenu = appStateData.value.startingNavigationMenu!!

            // Arguments are positional and must follow MainNavigation's parameter order; collected
            // values go in as snapshots, while the flows and holders go in uncollected.
            MainNavigation(
                mainViewModel::processEvent,
                networkTypeData.value,
                appStateData.value.applicationStatus,
                appStateData.value.isInitialized,
                appStateData.value.updatedAt,
                startingNavigationMenu,
                appStateData.value.navigationMenus,
                appStateData.value.additionalMenus,
                screenStateFlow,
                screenStateData.value,
                startDestinationFlow,
                mainViewModel.isAppForeground,
                mainNavigationEvents,
                navigationState,
                bottomBarStateFlow,
                screenRouter,
                loginStateData.value,
                analyticsTracker,
                eventHandler,
                eventDispatcher,
                appLinkHandler,
                bottomSheetEventHandler,
                drawerState,
                appStateData.value.featureFlagsEnabled,
                appStateData.value.startFeaturedVideosOnFullScreenMode,
                appStateData.value.configurationVersion,
                appStateData.value.specialPagesEntries,
                playerStateFlow,
                mainViewModel.newPlayer,
                mainViewModel.newPlayer2,
                generalStateData.value.enableOfflineDownloads,
                overlayNavigationState,
                mainViewModel.otaMessageState,
                appStateData.value.specialPageId
            )
        } else {
            // Each part is "*" when its check passed, else it names the failing check. Example:
            // status ERROR with menus but no starting menu logs "- * - applicationStatus == ERROR
            // - * - startingNavigationMenu == null".
            val str = if (appStateData.value.applicationStatus != ApplicationStatus.NO_OP) {
                "*"
            } else {
                "applicationStatus == NO_OP"
            }

            val str2 = if (appStateData.value.applicationStatus != ApplicationStatus.ERROR) {
                "*"
            } else {
                "applicationStatus == ERROR"
            }

            val str3 = if (appStateData.value.navigationMenus.isNotEmpty()) {
                "*"
            } else {
                "applicationState.navigationMenus.isEmpty()"
            }

            val str4 = if (appStateData.value.startingNavigationMenu != null) {
                "*"
            } else {
                "startingNavigationMenu == null"
            }

            Timber.tag("MainNavigation")
            Timber.d("Not Navigating due to: - $str - $str2 - $str3 - $str4")
        }
    }
}
