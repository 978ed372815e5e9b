/*
 * Builds the main screen from the configuration's menus. Each TopNavigationMenu becomes a
 * TopLevelNavigationItem whose route is the menu's own route or one derived from its page's
 * template. The function then creates a NavController that can show bottom sheets and an
 * AppNavigator, and mirrors MainViewModel, player and app-message flows into Compose state.
 * Everything goes to HomeScreenContent inside a Scaffold, with the items past the first five
 * provided to LocalMoreItems. A LaunchedEffect turns the view model's access effects into
 * navigation, and each composition passes the current intent to intentController.
 */
package home

import android.app.Activity
import android.content.Intent
import app.coroutine.intentController
import app.di.ActivityAction
import androidx.activity.ComponentActivity
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.rememberNavController
import analytics.AnalyticsClient
import app.connectivity.NetworkState
import app.feature.actions.HomeScreenContent
import app.feature.actions.NavigationPagesBuilder
import app.feature.actions.SearchNavigationAction
import app.main.CheckSubscriptionStatusAndNavigate
import app.main.LoginAccessFlow
import app.main.RouteAccessFlow
import app.main.SubscriptionAccessFlow
import signin.SignInDestination
import app.main.MainActivityState
import app.main.MainViewModel
import app.navigation.AppNavigator
import app.player2.TopLevelNavigationItem
import app.ui.more.LocalMoreItems
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Page
import app.legal.Help
import app.legal.PrivacyPolicy
import app.legal.TermsAndConditions
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.cms.TopNavigationMenu
import app1001.common.domain.model.subscription.IspSubscriptionState
import appstate.AppState
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.google.accompanist.navigation.material.rememberBottomSheetNavigator
import content.ContentState
import dev.chrisbanes.haze.HazeState
import host.PlayerHost
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import links.AppLinkHandler
import manager.PlaybackManager
import message.AppMessage
import navstate.NavigationState
import platform.ScreenRouter
import playback.PlayerActions
import player.PlaybackEventHandler
import player.cast.session.CastEventAdapter
import playerui.PlayerUiState
import screenstate.ScreenStateHolder
import snackbar.SnackbarManager

/**
 * The main route's screen: the home navigation over the configuration's menus. Its NavHost holds
 * AppNavGraph's destinations (HomeScreenContent), the bottom bar shows the top-level menus (those
 * past the fourth go under "more"), and a page opens on the starting menu. Playback started from a
 * page goes through the view model's subscription check ([onEvent]).
 */
@OptIn(ExperimentalMaterialNavigationApi::class)
@Composable
fun MainNavigation(
    onEvent: (Any) -> Unit,
    networkType: NetworkState,
    applicationStatus: ApplicationStatus,
    isInitialized: Boolean,
    updatedAt: Long,
    startingNavigationMenu: TopNavigationMenu,
    navigationMenus: List<TopNavigationMenu>,
    additionalMenus: List<TopNavigationMenu>,
    screenStateHolder: ScreenStateHolder,
    isFullScreen: Any?,
    startDestinationFlow: StateFlow<*>,
    isAppForeground: StateFlow<Boolean>,
    mainNavigationEvents: MutableStateFlow<*>,
    navigationState: NavigationState,
    bottomBarStateFlow: StateFlow<*>,
    screenRouter: ScreenRouter,
    authState: AuthState,
    analyticsTracker: AnalyticsClient,
    eventHandler: PlaybackEventHandler,
    eventDispatcher: Function<*>,
    appLinkHandler: AppLinkHandler,
    bottomSheetEventHandler: PlaybackEventHandler,
    consumeIntent: Function<*>,
    featureFlagsEnabled: Boolean,
    startFeaturedVideosOnFullScreenMode: Boolean,
    configurationVersion: String,
    specialPagesEntries: SpecialPagesEntries,
    playerStateFlow: StateFlow<*>,
    playbackManager: PlaybackManager,
    playerHost: PlayerHost,
    enableOfflineDownloads: Boolean,
    overlayNavigationState: NavigationState,
    otaMessageState: MutableStateFlow<AppMessage?>,
    specialPageId: String,
) {
    val context = LocalContext.current
    // The cast assumes the host is a ComponentActivity; any other context throws
    // ClassCastException here.
    val activity = context as ComponentActivity
    // Because it is scoped to the activity, this composable gets the same MainViewModel instance
    // as other activity-scoped callers, and that instance outlives this route.
    val viewModel: MainViewModel = viewModel(viewModelStoreOwner = activity)
    val bottomSheetNavigator = rememberBottomSheetNavigator()
    // The bottom sheet navigator is created first and passed in so that this controller can show
    // bottom-sheet destinations.
    val navController = rememberNavController(bottomSheetNavigator)
    val scaffoldState = rememberScaffoldState()
    val scope = rememberCoroutineScope()
    // Rebuilt only when the controller changes; the scaffold state and scope captured on first
    // build stay the same across recompositions.
    val appNavigator = remember(navController) {
        AppNavigator(scaffoldState, bottomSheetNavigator, navController, SnackbarManager(), context.resources, scope)
    }
    // Reassigned on every composition. The lambda reads the auth state each time it is called, so
    // the subscription branch below gets the sign-in state of that moment.
    appNavigator.isSignedIn = { viewModel.cacheCleaner.currentAuthState().isLoggedIn() }
    val appState = remember(appNavigator) { AppState(navController, appNavigator) }
    // Lets onPlayMedia, which is remembered once, always call the latest onEvent rather than the
    // first one.
    val currentOnEvent by rememberUpdatedState(onEvent)

    val startItem = remember(startingNavigationMenu) { startingNavigationMenu.toNavigationItem(specialPagesEntries) }
    // The Downloads menu shows only while the configuration enables offline downloads.
    val topLevelItems = remember(navigationMenus, enableOfflineDownloads) {
        // A menu stays when downloads are enabled or when its template isn't DOWNLOADS. For
        // example, with menus Home, Downloads and EPG and downloads off, the items are Home and
        // EPG.
        navigationMenus.filter { enableOfflineDownloads || it.page.template != Page.Template.DOWNLOADS }
            .map { it.toNavigationItem(specialPagesEntries) }.toImmutableList()
    }
    val overlayItems = remember(additionalMenus) { additionalMenus.map { it.toNavigationItem(specialPagesEntries) }.toImmutableList() }
    // Keeps the latest filtered list visible to the derived state below, which is rebuilt only
    // when the start item changes.
    val topLevelState = rememberUpdatedState(topLevelItems)
    // NavigationPagesBuilder is the derived calculation; derivedStateOf re-runs it whenever a
    // state it reads changes, and the "more" list reads its value.
    val bottomBarItems = remember(startItem) { derivedStateOf(NavigationPagesBuilder(topLevelState, startItem)) }

    val uiState by viewModel.uiState.collectAsState()
    val premiumContentType = viewModel.premiumContentType
    // Starts as Available. PlayerActions holds this same MutableState, and its value is read again
    // on each composition for HomeScreenContent.
    val contentState = remember { mutableStateOf(ContentState.Available) }
    val playerActions = remember { PlayerActions(contentState) }
    val message = remember { mutableStateOf<AppMessage?>(null) }
    val otaMessage by otaMessageState.collectAsState()
    // Only a non-null OTA message is copied into message; a later null leaves the shown message in
    // place.
    LaunchedEffect(otaMessage) { if (otaMessage != null) message.value = otaMessage }
    val playing by playerStateFlow.collectAsState()
    val playerUiState = remember { mutableStateOf<PlayerUiState>(PlayerUiState.Idle) }
    // Written during composition: Active whenever the player flow's value is non-null, Idle
    // otherwise.
    playerUiState.value = if (playing != null) PlayerUiState.Active else PlayerUiState.Idle
    val castSheetVisible = remember { mutableStateOf(false) }
    // Each of these holders is remembered once and overwritten with the collected value on every
    // composition, so HomeScreenContent always gets the same MutableState object carrying the
    // current value.
    val safeModeState = remember { mutableStateOf(viewModel.safeModeActivationState.value) }
    safeModeState.value = viewModel.safeModeActivationState.collectAsState().value
    val authStateHolder = remember { mutableStateOf(authState) }
    authStateHolder.value = authState
    val ispSubscriptionState = remember { mutableStateOf(viewModel.ispSubscriptionState.value) }
    ispSubscriptionState.value = viewModel.ispSubscriptionState.collectAsState().value
    // Passed on as State without being read here, so only the code that reads its value recomposes
    // when the count changes.
    val restrictionCounter = viewModel.restrictionCounter.collectAsState()
    val bannerState = remember { mutableStateOf(false) }
    bannerState.value = viewModel.showBannerState.collectAsState().value
    val onPlayMedia = remember {
        // Each media and source pair is wrapped in CheckSubscriptionStatusAndNavigate and sent
        // through the latest onEvent.
        media.MediaNavigator { media, source -> currentOnEvent(CheckSubscriptionStatusAndNavigate(media, source)) }
    }
    // The header's search action opens search and tracks it through the view model's onEvent.
    val onSearch = remember(appNavigator) {
        // The adapter names MainViewModel's onEvent taking a DialogEvent, and it is rebuilt
        // whenever the navigator changes.
        SearchNavigationAction(appNavigator, CastEventAdapter(1, viewModel, MainViewModel::class.java, "onEvent", "onEvent(Lapp/main/DialogEvent;)V", 0, 6))
    }
    val hazeState = remember { HazeState() }
    // A launch or new intent's deep link is followed once the home navigation is up.
    val intent by mainNavigationEvents.collectAsState()
    // A value that isn't an Intent, or an action that isn't an ActivityAction, is passed as null.
    intentController(intent as? Intent, appNavigator, consumeIntent as? ActivityAction)
    // The view model's sign-in and subscription flows, as StateCollector kind 9 (out) follows them;
    // a route (the help page) opens when the configuration registers it.
    LaunchedEffect(appNavigator) {
        // Each effect is taken from the channel once, and the loop runs until appNavigator changes
        // or this leaves composition. launchSingleTop stops repeated sign-in effects from stacking
        // copies on the back stack. A route absent from the graph is skipped, since navigating to
        // an unknown route throws.
        for (flow in viewModel.effectChannel) when (flow) {
            is LoginAccessFlow -> navController.navigate(SignInDestination.createRoute(flow.assetId, false, flow.backToContentDetails)) { launchSingleTop = true }
            is SubscriptionAccessFlow -> appNavigator.navigateToSubscription(0, appNavigator.isSignedIn(), null, flow.assetId)
            is RouteAccessFlow -> if (navController.graph.findNode(flow.route) != null) appNavigator.navigateToRoute(flow.route, false)
        }
    }

    // "more" lists the items past the bottom bar's five.
    CompositionLocalProvider(LocalMoreItems provides bottomBarItems.value.drop(5)) { Scaffold(scaffoldState = scaffoldState) { innerPadding ->
        HomeScreenContent(
            isFullScreen == true,
            startFeaturedVideosOnFullScreenMode,
            0L,
            contentState.value,
            playerActions,
            viewModel,
            hazeState,
            appState,
            applicationStatus,
            startItem,
            topLevelItems,
            overlayItems,
            playbackManager,
            startFeaturedVideosOnFullScreenMode,
            premiumContentType,
            viewModel.observeIspActivationStateUC,
            viewModel.telecomsActivationState,
            onPlayMedia,
            uiState.mikaConfig.search.endpointUrl.isNotEmpty(),
            viewModel,
            onSearch,
            viewModel.authState.stateFlow,
            context.getString(tv.app1001.android.R.string.app_name),
            specialPagesEntries,
            viewModel.uiState,
            uiState.cloudinaryImageUrl,
            bottomBarItems,
            message,
            context,
            castSheetVisible,
            castSheetVisible,
            viewModel.uiState.collectAsState(),
            activity as Activity,
            bannerState,
            playerHost,
            restrictionCounter,
            safeModeState,
            playerUiState,
            authStateHolder,
            ispSubscriptionState,
        )(innerPadding)
    } }
}

/**
 * The navigation item of a configuration menu: its page's title, icon and the route AppNavGraph
 * registers for the page's template.
 */
private fun TopNavigationMenu.toNavigationItem(specialPages: SpecialPagesEntries): TopLevelNavigationItem =
    TopLevelNavigationItem(title = page.title, icon = icon, page = page, route = route.ifEmpty { page.route(specialPages) })

/** The route AppNavGraph registers for [this] page, by its template. */
private fun Page.route(specialPages: SpecialPagesEntries): String = when (template) {
    // Each home page gets its own route from its id; for example, id 42 gives page/42. Most other
    // templates map to one fixed route. The when has no else branch, so every template must be
    // listed.
    Page.Template.HOME -> "page/$id"
    Page.Template.MY_CONTENT -> "my-content"
    Page.Template.EPG -> "epg"
    Page.Template.PROFILE -> "profile"
    Page.Template.LANGUAGE_SELECTOR -> "language_selector"
    // One template covers both legal pages: the page whose id matches the configured privacy page
    // opens the privacy policy, and any other opens the terms.
    Page.Template.TERMS_AND_COND -> if (specialPages.privacyPage == id) PrivacyPolicy.route else TermsAndConditions.route
    Page.Template.HELP -> Help.route
    Page.Template.SETTINGS -> "app_settings"
    Page.Template.DOWNLOADS -> "downloads"
    // These templates use the page id itself as the route.
    Page.Template.PROGRAM_DETAIL, Page.Template.SIGN_IN -> id
}
