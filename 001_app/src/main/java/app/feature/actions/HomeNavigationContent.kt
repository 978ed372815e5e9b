/*
 * A data class that is itself a NavGraphBuilder function: invoking it hands its properties, mostly
 * under other parameter names, to AppNavGraph and applies the result to the builder. Its generated
 * equals compares every constructor property, including the activity, the context, the lambdas and
 * the state holders, so an instance is equal to another only when all of them match.
 */
package app.feature.actions

import android.app.Activity
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.navigation.NavGraphBuilder
import app.action.ActionHandler
import app.cast.CastManager
import app.main.MainViewModel
import app.player2.TopLevelNavigationItem
import app1001.common.domain.model.cms.SpecialPagesEntries
import appstate.AppState
import com.google.android.gms.cast.framework.CastContext
import kotlinx.collections.immutable.ImmutableList
import kotlinx.coroutines.flow.StateFlow
import manager.PlaybackManager
import media.MediaNavigator
import message.AppMessage

/**
 * The home screen's navigation graph: AppNavGraph over what HomeScreenContent holds. An equal
 * instance (same values) builds the same graph, so the NavHost keeps it across recompositions.
 * Playing an asset from a page goes to [mediaNavigator]; the language chosen in the selector is
 * stored through [contentViewModel]'s preferences.
 */
data class HomeNavigationContent(
    val item: TopLevelNavigationItem,
    val navigationItems: ImmutableList<TopLevelNavigationItem>,
    val moreItems: ImmutableList<TopLevelNavigationItem>,
    val appState: AppState,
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
    val viewModel: MainViewModel,
    val navigationItemsState: State<ImmutableList<TopLevelNavigationItem>>,
    val message: MutableState<AppMessage?>,
    val context: Context,
    val isCastSheetVisible: State<Boolean>,
    val showCastSheet: MutableState<Boolean>,
    val pageState: State<*>,
    val activity: Activity,
) : (NavGraphBuilder) -> Unit {

    /**
     * Each call builds a new CastManager, a new ActionHandler and new state holders (navHostState,
     * subscriptionState and cachedState start false; playerState and playbackState start 0), so
     * nothing in these carries over from an earlier invocation. Any exception from
     * CastContext.getSharedInstance is swallowed by runCatching, and CastManager then gets null
     * instead of graph building failing.
     */
    override fun invoke(builder: NavGraphBuilder) {
        // Properties map to differently named parameters: isExpanded to isAutoPlay, isActive to
        // isSearchEnabled, primaryHandler, secondaryHandler and tertiaryHandler to the three
        // subscription and activation flows, pageHandler to authStateFlow, specialPageHandler to
        // sessionFlow, primaryRoute to headerTitle, secondaryRoute to headerLogoUrl and hazeStyle
        // to onHeaderAction. The chosen language is written through contentViewModel, while app
        // events go to viewModel.
        AppNavGraph(
            startItem = item,
            topLevelItems = navigationItems,
            overlayItems = moreItems,
            navigator = appState.navigator,
            castManager = CastManager(runCatching { CastContext.getSharedInstance(context) }.getOrNull()),
            isAutoPlay = isExpanded,
            userSubscriptionTypeFlow = primaryHandler,
            superCellSubscriptionFlow = secondaryHandler,
            telecomsActivationStateFlow = tertiaryHandler,
            actionHandler = ActionHandler(mediaNavigator),
            isSearchEnabled = isActive,
            onLanguageSelected = { language -> contentViewModel.sessionRepository.language = language },
            onHeaderAction = hazeStyle,
            authStateFlow = pageHandler,
            headerTitle = primaryRoute,
            specialPages = specialPages,
            sessionFlow = specialPageHandler,
            headerLogoUrl = secondaryRoute,
            onAppEvent = viewModel::processEvent,
            navHostState = mutableStateOf(false),
            playerState = mutableIntStateOf(0),
            appContext = context,
            subscriptionState = mutableStateOf(false),
            playbackState = mutableIntStateOf(0),
            cachedState = mutableStateOf(false),
            hostActivity = activity,
        ).invoke(builder)
    }
}
