/*
 * Builds the app's whole Compose navigation graph. It holds a nested graph for the top-level
 * pages, extra routes for pages reached from their menus, overlay detail and listing routes, and
 * standalone flows for search, subscription, voucher, sign-in, environment switching and account
 * screens. Every callback is put together from the same few parts: the AppNavigator for moves, the
 * ActionHandler for playback, onAppEvent for events sent upward, and five shared Compose states
 * that callbacks write before leaving a screen. Which page routes exist depends on the templates
 * of topLevelItems and the route strings of overlayItems. Callbacks are created once per invoke
 * and captured by the composable blocks, so any value read directly in invoke is taken when the
 * graph is built.
 */
package app.feature.actions

import android.app.Activity
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import app1001.common.domain.model.Action
import app1001.common.domain.model.AuthState
import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.compose.navigation
import androidx.navigation.navArgument
import androidx.navigation.navigation
import app.action.ActionHandler
import app.auth.envSwitchArguments
import app.auth.envSwitchDeepLinks
import app.auth.magicSignInArguments
import app.auth.magicSignInDeepLinks
import app.auth.signInArguments
import app.auth.signInDeepLinks
import app.cast.CastManager
import app.collection.categoryArguments
import app.collection.categoryDeepLinks
import app.collection.seeAllArguments
import app.collection.seeAllRoute
import app.downloads.downloadsDeepLinks
import app.epg.epgDeepLinks
import app.language.languageSelectorScreen
import app.legal.Help
import app.legal.PrivacyPolicy
import app.legal.TermsAndConditions
import app.main.MainViewModel
import app.movie.movieDeepLinks
import app.navigation.AppNavigator
import app.player2.NavigationItem
import app.player2.TopLevelNavigationItem
import app.profile.myContentScreen
import app.profile.profileScreen
import app.program.programDeepLinks
import app.search.searchDeepLinks
import app.search.searchSectionArguments
import app.search.searchSectionRoute
import app.show.showArguments
import app.show.showDeepLinks
import app.staticpage.staticPageScreen
import app.subscription.packageDetailsArguments
import app.subscription.subscriptionArguments
import app.subscription.subscriptionDeeplinkArguments
import app.subscription.subscriptionDeeplinkDeepLinks
import app.ui.about.AboutTheAppScreen
import app.ui.account.AccountSettingsScreen
import app.ui.auth.EnvSwitchScreen
import app.ui.auth.MagicSignInScreen
import app.ui.auth.SignInScreen
import app.ui.collection.CategoryScreen
import app.ui.collection.SeeAllScreen
import app.ui.detail.ChannelScreen
import app.ui.detail.MovieDetailScreen
import app.ui.detail.ProgramDetailScreen
import app.ui.detail.ShowDetailScreen
import app.ui.downloads.DownloadsScreen
import app.ui.epg.EpgScreen
import app.ui.matches.MatchesScreen
import app.deeplink.appDeepLinks
import app.ui.more.MoreScreen
import app.ui.onboarding.OnBoardingScreen
import app.ui.page.PageScreen
import app.ui.search.SearchScreen
import app.ui.settings.SettingsScreen
import app.ui.subscription.ManageSubscriptionScreen
import app.ui.subscription.PackageDetailsScreen
import app.ui.subscription.SubscriptionDeeplinkScreen
import app.ui.subscription.SubscriptionScreen
import app.ui.subscription.VoucherScreen
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.cms.SpecialPagesEntries
import app1001.common.domain.model.cms.TopNavigationMenu
import kotlinx.coroutines.flow.StateFlow
import player.cast.session.CastEventAdapter

/**
 * Because it is a (NavGraphBuilder) -> Unit, an instance can be handed to a NavHost as its
 * builder, since Kotlin accepts it where NavGraphBuilder.() -> Unit is expected. navHostState,
 * subscriptionState and cachedState are Booleans, and playerState and playbackState are ints. This
 * class only writes them, apart from the single read of playbackState for the show route. The four
 * StateFlows are typed StateFlow<*>, so any caller that needs a concrete value must cast it.
 */
class AppNavGraph(
    val startItem: TopLevelNavigationItem,
    val topLevelItems: List<TopLevelNavigationItem>,
    val overlayItems: List<NavigationItem>,
    val navigator: AppNavigator,
    val castManager: CastManager,
    val isAutoPlay: Boolean,
    val userSubscriptionTypeFlow: StateFlow<*>,
    val superCellSubscriptionFlow: StateFlow<*>,
    val telecomsActivationStateFlow: StateFlow<*>,
    val actionHandler: ActionHandler,
    val isSearchEnabled: Boolean,
    val onLanguageSelected: (String) -> Unit,
    val onHeaderAction: () -> Unit,
    val authStateFlow: StateFlow<*>,
    val headerTitle: String,
    val specialPages: SpecialPagesEntries,
    val sessionFlow: StateFlow<*>,
    val headerLogoUrl: String,
    val onAppEvent: (Any) -> Unit,
    val navHostState: MutableState<Boolean>,
    val playerState: MutableIntState,
    val appContext: Context,
    val subscriptionState: MutableState<Boolean>,
    val playbackState: MutableIntState,
    val cachedState: MutableState<Boolean>,
    val hostActivity: Activity
) : (NavGraphBuilder) -> Unit {

    /**
     * Registers routes in a fixed order. The nested top-level graph comes first, under the route
     * navigation_destination. All other routes sit beside it on the same outer builder, so they
     * can be opened from anywhere in the host.
     */
    override fun invoke(navGraphBuilder: NavGraphBuilder) {
        // startItem.route is expected to match one of the routes registered inside this block,
        // such as a page/<id> route, epg, downloads or app_settings, so that the nested graph has
        // a screen to open on.
        navGraphBuilder.navigation(startDestination = startItem.route, route = "navigation_destination") {
            // These lambdas are shared by all top-level screens in this nested graph. Routes
            // outside it build their own callbacks from the navigator.
            val onPush: (String, Boolean) -> Unit = navigator::navigateToRoute
            val onUpPress: () -> Unit = navigator::navigateUp
            val onAssetClick: (Asset) -> Unit = navigator::navigateToAsset
            val onSeeAllClick = navigator::navigateToSeeAll
            // Works like onPush but always passes false as the second argument. onProfileRoute and
            // onNestedRoute pass true for the same call.
            val onOpenRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
            // Clears navHostState before going up, so the flag has already changed when the
            // previous screen comes back.
            val onAccountEvent: () -> Unit = {
                navHostState.value = false
                navigator.navigateUp()
            }
            val onPageEvent: (Any) -> Unit = { event ->
                onAppEvent(event)
                navigator.navigateUp()
            }
            val onProfileRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, true) }
            // actionHandler.handle returns whether it handled the asset. Only when it returns
            // false is the asset's detail page opened instead, and the source string travels with
            // the asset into the handler.
            val onPlayAsset: (Asset, String) -> Unit = { asset, source ->
                if (!actionHandler.handle(asset, source)) {
                    navigator.navigateToAsset(asset)
                }
            }
            // Within the nested graph this is the only callback that sets navHostState to true.
            // The menu and overlay my-content routes also set it, but only just before navigating
            // up.
            val onMoreShown: () -> Unit = { navHostState.value = true }
            // Resets playerState to 0 and then opens the route with false.
            val onPageOpened: (String) -> Unit = { route ->
                playerState.intValue = 0
                navigator.navigateToRoute(route, false)
            }
            // Clears subscriptionState and sets playbackState to 0 before going up. The same steps
            // are repeated later in onBoardingFinished.
            val onSubscriptionClose: () -> Unit = {
                subscriptionState.value = false
                playbackState.intValue = 0
                navigator.navigateUp()
            }
            val onSettingsEvent: (Any) -> Unit = { event -> onAppEvent(event) }
            val onNestedRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, true) }

            // Each item registers at most one route, chosen by its page template. HOME routes are
            // keyed by page id, so several home-type pages get separate routes. EPG, SETTINGS and
            // DOWNLOADS use fixed route strings.
            topLevelItems.forEach { item ->
                val page: Page = item.page
                when (page.template) {
                    Page.Template.HOME -> {
                        // A blank title falls back to the template name. "Top  Picks" becomes
                        // "top_picks_page": trimmed, lowercased, each run of whitespace turned
                        // into "_", then "_page" added. A blank title gives "HOME", which becomes
                        // "home_page".
                        val title = page.title.ifBlank { page.template.name }
                        // Screen name used as the source of playback started from this page
                        val screenName = title.trim().lowercase().replace("\\s+".toRegex(), "_") + "_page"
                        val onPlay: (Asset) -> Unit = { asset -> onPlayAsset(asset, screenName) }
                        // The placeholder is replaced before the route is registered. For id "42"
                        // the route is "page/42", so the pageId argument never comes from the path
                        // and always takes its default, page.id.
                        composable(
                            route = "page/{pageId}".replace("{pageId}", page.id),
                            arguments = listOf(navArgument("pageId") { type = NavType.StringType; defaultValue = page.id })
                        ) {
                            // PageScreen also gets the nested graph's builder, this@navigation,
                            // along with the navigator itself.
                            PageScreen(
                                authStateFlow,
                                userSubscriptionTypeFlow,
                                onAssetClick,
                                onPlay,
                                onHeaderAction,
                                onPageOpened,
                                onSeeAllClick,
                                isSearchEnabled,
                                onPageEvent,
                                onUpPress,
                                onOpenRoute,
                                onSubscriptionClose,
                                onNestedRoute,
                                headerLogoUrl,
                                page,
                                navigator,
                                this@navigation
                            )
                        }
                    }
                    Page.Template.MY_CONTENT -> {
                        // The fourth callback is an empty lambda here. The menu and overlay
                        // my-content routes instead pass one that sets navHostState and goes up.
                        myContentScreen(page, onAssetClick, onUpPress, {})
                    }
                    Page.Template.EPG -> {
                        // The handler's result is ignored here, so there is no fallback to the
                        // detail page as in onPlayAsset. The item's route is used as the source.
                        val onPlayFromEpg: (Asset) -> Unit = { asset -> actionHandler.handle(asset, item.route) }
                        composable(route = "epg", deepLinks = epgDeepLinks) {
                            EpgScreen(page, onAssetClick, onPlayFromEpg)
                        }
                    }
                    Page.Template.PROFILE -> {
                        // Profile routes opened from here use true when navigating and
                        // onAccountEvent on account actions.
                        profileScreen(page, onUpPress, onProfileRoute, onLanguageSelected, onAccountEvent)
                    }
                    Page.Template.LANGUAGE_SELECTOR -> {
                        languageSelectorScreen(onUpPress, onLanguageSelected)
                    }
                    Page.Template.TERMS_AND_COND -> {
                        // The same template serves two pages. When specialPages.privacyPage equals
                        // this page's id, PrivacyPolicy is used, otherwise TermsAndConditions. For
                        // example, privacyPage "p1" and page.id "p1" gives PrivacyPolicy.
                        staticPageScreen(
                            page,
                            if (specialPages.privacyPage == page.id) PrivacyPolicy else TermsAndConditions,
                            headerTitle,
                            onUpPress
                        )
                    }
                    Page.Template.HELP -> {
                        staticPageScreen(page, Help, headerTitle, onUpPress)
                    }
                    Page.Template.SETTINGS -> {
                        // SettingsScreen receives the whole top-level item, not just its page.
                        composable(route = "app_settings") {
                            SettingsScreen(item, onPush, authStateFlow, onSettingsEvent, sessionFlow, onAccountEvent)
                        }
                    }
                    Page.Template.DOWNLOADS -> {
                        // Same pattern as EPG: the play result is ignored and the item's route is
                        // the source.
                        val onPlayDownload: (Asset) -> Unit = { asset -> actionHandler.handle(asset, item.route) }
                        composable(route = "downloads", deepLinks = downloadsDeepLinks) {
                            DownloadsScreen(onPlayDownload)
                        }
                    }
                    else -> {
                    }
                }
            }
            // more and matches are registered in the nested graph whatever topLevelItems contains.
            composable(route = "more") {
                MoreScreen(onMoreShown, onPush)
            }
            composable(route = "matches", deepLinks = appDeepLinks("matches")) {
                MatchesScreen(onUpPress)
            }
        }

        // On-boarding sits outside the nested graph. When it finishes, it resets subscriptionState
        // and playbackState the same way onSubscriptionClose does.
        val onBoardingEvent: (Any) -> Unit = { event ->
            onAppEvent(event)
            navigator.navigateUp()
        }
        val onBoardingFinished: () -> Unit = {
            subscriptionState.value = false
            playbackState.intValue = 0
            navigator.navigateUp()
        }
        navGraphBuilder.composable(route = "on_boarding") {
            OnBoardingScreen(onBoardingFinished, onBoardingEvent)
        }

        // Menu pages of every top-level item are visited in order, item by item and then menu by
        // menu. Their routes go on the outer builder, not the nested graph, with callbacks built
        // inline from the navigator.
        topLevelItems.filter { item -> item.page.navigationMenus.isNotEmpty() }
            .flatMap { item -> item.page.navigationMenus }
            .forEach { menu: TopNavigationMenu ->
                when (menu.page.template) {
                    Page.Template.MY_CONTENT -> {
                        // Unlike the top-level variant, the fourth callback sets navHostState to
                        // true and then goes up.
                        navGraphBuilder.myContentScreen(
                            menu.page,
                            navigator::navigateToAsset,
                            navigator::navigateUp,
                            {
                                navHostState.value = true
                                navigator.navigateUp()
                            }
                        )
                    }
                    Page.Template.PROFILE -> {
                        // The account callback here only navigates up and leaves navHostState
                        // unchanged, unlike onAccountEvent.
                        navGraphBuilder.profileScreen(
                            menu.page,
                            navigator::navigateUp,
                            { route: String -> navigator.navigateToRoute(route, true) },
                            onLanguageSelected,
                            { navigator.navigateUp() }
                        )
                    }
                    Page.Template.LANGUAGE_SELECTOR -> {
                        navGraphBuilder.languageSelectorScreen(navigator::navigateUp, onLanguageSelected)
                    }
                    Page.Template.TERMS_AND_COND -> {
                        // Same privacy-or-terms choice as for top-level pages, keyed on the menu
                        // page's id.
                        val pageType = if (specialPages.privacyPage == menu.page.id) PrivacyPolicy else TermsAndConditions
                        navGraphBuilder.staticPageScreen(menu.page, pageType, headerTitle, navigator::navigateUp)
                    }
                    Page.Template.HELP -> {
                        navGraphBuilder.staticPageScreen(menu.page, Help, headerTitle, navigator::navigateUp)
                    }
                    else -> {
                    }
                }
            }

        // Overlay items are matched on their exact route string. An item whose route matches none
        // of the branches registers nothing, and the when needs no else because it is used as a
        // statement.
        for (item in overlayItems) {
            val page = item.page
            when (item.route) {
                seeAllRoute -> {
                    val onBack: () -> Unit = navigator::navigateUp
                    val onDetail: (Asset) -> Unit = navigator::navigateToAsset
                    // Uses the same fallback as onPlayAsset. The source is item.route, which
                    // equals seeAllRoute in this branch.
                    val onPlay: (Asset) -> Unit = { asset ->
                        if (!actionHandler.handle(asset, item.route)) {
                            navigator.navigateToAsset(asset)
                        }
                    }
                    val onOpenRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
                    navGraphBuilder.composable(route = seeAllRoute, arguments = seeAllArguments) {
                        SeeAllScreen(userSubscriptionTypeFlow, page, onBack, onPlay, onOpenRoute, onDetail, navigator)
                    }
                }
                "category/{categoryId}?type={categoryType}&title={categoryTitle}" -> {
                    // The category screen gets only back and detail callbacks and has no play
                    // callback.
                    val onBack: () -> Unit = navigator::navigateUp
                    val onDetail: (Asset) -> Unit = navigator::navigateToAsset
                    navGraphBuilder.composable(
                        route = "category/{categoryId}?type={categoryType}&title={categoryTitle}",
                        arguments = categoryArguments,
                        deepLinks = categoryDeepLinks
                    ) {
                        CategoryScreen(page, onBack, onDetail)
                    }
                }
                "show/{assetId}?season={seasonId}&episode={episodeId}&autoPlay={autoPlay}&comingSoon={comingSoon}" -> {
                    // Read once while the graph is built. The show screen gets the index that
                    // playbackState holds at that moment, not its later value.
                    val selectedIndex = playbackState.intValue
                    val onBack: () -> Unit = navigator::navigateUp
                    val onDetail: (Asset) -> Unit = navigator::navigateToAsset
                    // The event goes up first. Then subscriptionState and cachedState are set,
                    // playbackState is reset to 0, and the screen closes. The program and movie
                    // routes repeat these steps.
                    val onSubscribe: (Any) -> Unit = { event ->
                        onAppEvent(event)
                        subscriptionState.value = true
                        cachedState.value = true
                        playbackState.intValue = 0
                        navigator.navigateUp()
                    }
                    // Called without a source, and the result is ignored, so an unhandled asset
                    // does not open a detail page.
                    val onPlay: (Asset) -> Unit = { asset -> actionHandler.handle(asset) }
                    val onFavoriteToggle: (Any) -> Unit = { event -> onAppEvent(event) }
                    val onShare: (Any) -> Unit = { event -> onAppEvent(event) }
                    val onTrailer: (Any) -> Unit = { event -> onAppEvent(event) }
                    val castStateFlow = castManager.castStateFlow
                    navGraphBuilder.composable(
                        route = "show/{assetId}?season={seasonId}&episode={episodeId}&autoPlay={autoPlay}&comingSoon={comingSoon}",
                        arguments = showArguments,
                        deepLinks = showDeepLinks
                    ) {
                        ShowDetailScreen(
                            page,
                            isAutoPlay,
                            onBack,
                            onDetail,
                            onPlay,
                            onSubscribe,
                            onFavoriteToggle,
                            onShare,
                            selectedIndex,
                            onTrailer,
                            castStateFlow
                        )
                    }
                }
                "program/{channelId}?program={programId}&startTime={start}&endTime={end}" -> {
                    val onBack: () -> Unit = navigator::navigateUp
                    val onDetail: (Asset) -> Unit = navigator::navigateToAsset
                    val onSubscribe: (Any) -> Unit = { event ->
                        onAppEvent(event)
                        subscriptionState.value = true
                        cachedState.value = true
                        playbackState.intValue = 0
                        navigator.navigateUp()
                    }
                    val onPlay: (Asset) -> Unit = { asset -> actionHandler.handle(asset) }
                    val onFavoriteToggle: (Any) -> Unit = { event -> onAppEvent(event) }
                    val onShare: (Any) -> Unit = { event -> onAppEvent(event) }
                    val onTrailer: (Any) -> Unit = { event -> onAppEvent(event) }
                    val castStateFlow = castManager.castStateFlow
                    // All four arguments are typed as strings and have no default value in this
                    // list.
                    navGraphBuilder.composable(
                        route = "program/{channelId}?program={programId}&startTime={start}&endTime={end}",
                        arguments = listOf(
                            navArgument("channelId") { type = NavType.StringType },
                            navArgument("programId") { type = NavType.StringType },
                            navArgument("start") { type = NavType.StringType },
                            navArgument("end") { type = NavType.StringType }
                        ),
                        deepLinks = programDeepLinks
                    ) {
                        ProgramDetailScreen(
                            userSubscriptionTypeFlow,
                            page,
                            onBack,
                            onDetail,
                            onPlay,
                            onSubscribe,
                            onFavoriteToggle,
                            isAutoPlay,
                            onShare,
                            onTrailer,
                            castStateFlow
                        )
                    }
                }
                "movie/{assetId}?autoPlay={autoPlay}" -> {
                    val onBack: () -> Unit = navigator::navigateUp
                    val onDetail: (Asset) -> Unit = navigator::navigateToAsset
                    // The casts need authStateFlow.value to be an AuthState and
                    // userSubscriptionTypeFlow.value to be an Int when the button is pressed. Any
                    // other type throws ClassCastException. The states passed in are new copies of
                    // those values, so later changes to the flows do not reach them.
                    val onSubscribe: (Any) -> Unit = onSubscribe@{ event ->
                        // The title's Subscribe goes through the premium gate: the telecom flow for
                        // a signed-in user without a package, else the offers (or sign-in). Nothing
                        // in the build sets the premium rule screen's flag.
                        if (event == Action.Subscribe) return@onSubscribe PremiumGateAction(
                            onAppEvent, navigator, mutableStateOf((authStateFlow.value as AuthState).isLoggedIn()),
                            mutableIntStateOf(userSubscriptionTypeFlow.value as Int), mutableStateOf(false),
                        ).invoke()
                        // Reached only for events other than Action.Subscribe. These follow the
                        // same steps as the show and program routes.
                        onAppEvent(event)
                        subscriptionState.value = true
                        cachedState.value = true
                        playbackState.intValue = 0
                        navigator.navigateUp()
                    }
                    val onPlay: (Asset) -> Unit = { asset -> actionHandler.handle(asset) }
                    val onFavoriteToggle: (Any) -> Unit = { event -> onAppEvent(event) }
                    val onShare: (Any) -> Unit = { event -> onAppEvent(event) }
                    val onTrailer: (Any) -> Unit = { event -> onAppEvent(event) }
                    val castStateFlow = castManager.castStateFlow
                    // The autoPlay argument is typed Bool, while the screen also receives the
                    // graph-wide isAutoPlay flag.
                    navGraphBuilder.composable(
                        route = "movie/{assetId}?autoPlay={autoPlay}",
                        arguments = listOf(
                            navArgument("assetId") { type = NavType.StringType },
                            navArgument("autoPlay") { type = NavType.BoolType }
                        ),
                        deepLinks = movieDeepLinks
                    ) {
                        MovieDetailScreen(
                            userSubscriptionTypeFlow,
                            page,
                            onBack,
                            onDetail,
                            onPlay,
                            onSubscribe,
                            isAutoPlay,
                            onFavoriteToggle,
                            onShare,
                            onTrailer,
                            castStateFlow
                        )
                    }
                }
                "my-content" -> {
                    // Same registration as the my-content menu pages, with the overlay item's
                    // page.
                    navGraphBuilder.myContentScreen(
                        page,
                        navigator::navigateToAsset,
                        navigator::navigateUp,
                        {
                            navHostState.value = true
                            navigator.navigateUp()
                        }
                    )
                }
                "profile/languageSelection" -> {
                    navGraphBuilder.languageSelectorScreen(navigator::navigateUp, onLanguageSelected)
                }
                // Matched by the route of TermsAndConditions, but the privacy check can still
                // choose PrivacyPolicy for this page.
                TermsAndConditions.route -> {
                    val pageType = if (specialPages.privacyPage == page.id) PrivacyPolicy else TermsAndConditions
                    navGraphBuilder.staticPageScreen(page, pageType, headerTitle, navigator::navigateUp)
                }
                Help.route -> {
                    navGraphBuilder.staticPageScreen(page, Help, headerTitle, navigator::navigateUp)
                }
            }
        }

        // The channel screen uses the first overlay page with the PROGRAM_DETAIL template. With no
        // such item it falls back to Page.EMPTY, and the route is still registered.
        val channelPage = overlayItems.firstOrNull { item -> item.page.template == Page.Template.PROGRAM_DETAIL }?.page
            ?: Page.EMPTY
        val onChannelBack: () -> Unit = navigator::navigateUp
        val onChannelDetail: (Asset) -> Unit = navigator::navigateToAsset
        val channelCastStateFlow = castManager.castStateFlow
        // Takes no event, so unlike the detail routes it does not call onAppEvent or set
        // cachedState. It only sets subscriptionState, resets playbackState and goes up.
        val onChannelSubscribe: () -> Unit = {
            subscriptionState.value = true
            playbackState.intValue = 0
            navigator.navigateUp()
        }
        val onChannelPlay: (Asset) -> Unit = { asset -> actionHandler.handle(asset) }
        val onChannelFavoriteToggle: (Any) -> Unit = { event -> onAppEvent(event) }
        val onChannelShare: (Any) -> Unit = { event -> onAppEvent(event) }
        val onChannelTrailer: (Any) -> Unit = { event -> onAppEvent(event) }
        // Registered whatever overlayItems contains, with channelId as its only argument.
        navGraphBuilder.composable(
            route = "channel/{channelId}",
            arguments = listOf(navArgument("channelId") { type = NavType.StringType })
        ) {
            ChannelScreen(
                userSubscriptionTypeFlow,
                channelPage,
                onChannelBack,
                onChannelDetail,
                onChannelPlay,
                onChannelSubscribe,
                onChannelFavoriteToggle,
                isAutoPlay,
                onChannelShare,
                onChannelTrailer,
                channelCastStateFlow
            )
        }

        val onSearchDetail: (Asset) -> Unit = navigator::navigateToAsset
        // Back and close are tracked (BackClicked, CloseClicked) through the main view model's
        // onEvent, as opening the search is.
        val searchTrack = CastEventAdapter(1, ViewModelProvider(hostActivity as ComponentActivity)[MainViewModel::class.java],
            MainViewModel::class.java, "onEvent", "onEvent(Lapp/main/DialogEvent;)V", 0, 6)
        // Back and close share the same tracker and navigator and differ only in the number passed
        // last.
        val onSearchBack: () -> Unit = SearchNavigationAction(searchTrack, navigator, 1)
        val onSearchClose: () -> Unit = SearchNavigationAction(searchTrack, navigator, 2)
        val onSearchRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
        // Nested graph reached as "search", which opens on search_destination. Its deep links
        // belong to the graph, not to a single screen.
        navGraphBuilder.navigation("search_destination", "search", deepLinks = searchDeepLinks) {
            composable(route = "search_destination") {
                SearchScreen(onSearchDetail, onSearchBack, onSearchRoute, onSearchClose)
            }
            // With no arguments bundle, filter is null and query is "". With a bundle lacking
            // "query", the query is also "".
            composable(route = searchSectionRoute, arguments = searchSectionArguments) { entry ->
                val arguments = entry.arguments
                SearchScreen(onSearchDetail, onSearchBack, onSearchRoute, onSearchClose,
                    arguments?.getString("filter"), arguments?.getString("query").orEmpty())
            }
        }

        val onSubscriptionBack: () -> Unit = navigator::navigateUp
        // Both privacy callbacks open specialPages.privacyPage and differ only in the second
        // argument, false or true.
        val onOpenPrivacy: () -> Unit = { navigator.navigateToRoute(specialPages.privacyPage, false) }
        val onOpenPrivacyTop: () -> Unit = { navigator.navigateToRoute(specialPages.privacyPage, true) }
        // Resets playerState to 0 before going up. onVoucherDone also clears navHostState first.
        val onSubscriptionDone: () -> Unit = {
            playerState.intValue = 0
            navigator.navigateUp()
        }
        val onVoucherDone: () -> Unit = {
            navHostState.value = false
            playerState.intValue = 0
            navigator.navigateUp()
        }
        // The graph-level route carries an assetId query argument defined by
        // subscriptionArguments, and the inner screen route is subscription_destination.
        navGraphBuilder.navigation(
            "subscription_destination",
            "subscription?assetId={assetId}",
            arguments = subscriptionArguments
        ) {
            composable(route = "subscription_destination") {
                SubscriptionScreen(onSubscriptionBack, onOpenPrivacy, onOpenPrivacyTop, onSubscriptionDone)
            }
        }
        // The voucher flow reuses the subscription callbacks and adds onVoucherDone.
        navGraphBuilder.navigation("voucher_destination", "voucher_screen") {
            composable(route = "voucher_destination") {
                VoucherScreen(onSubscriptionBack, onOpenPrivacy, onOpenPrivacyTop, onSubscriptionDone, onVoucherDone)
            }
        }

        // Resets playbackState and subscriptionState without navigating. Leaving the screen is
        // done through onDeeplinkEvent, which forwards the event and goes up.
        val onDeeplinkSubscriptionDone: () -> Unit = {
            playbackState.intValue = 0
            subscriptionState.value = false
        }
        val onDeeplinkEvent: (Any) -> Unit = { event ->
            onAppEvent(event)
            navigator.navigateUp()
        }
        navGraphBuilder.navigation(
            "subscription_destination_deeplink",
            "subscription_deeplink?userId={userId}",
            subscriptionDeeplinkArguments,
            subscriptionDeeplinkDeepLinks
        ) {
            composable(route = "subscription_destination_deeplink") {
                SubscriptionDeeplinkScreen(onDeeplinkEvent, onDeeplinkSubscriptionDone)
            }
        }

        // Forwards the event, clears navHostState, then goes up.
        val onMagicSignInEvent: (Any) -> Unit = { event ->
            onAppEvent(event)
            navHostState.value = false
            navigator.navigateUp()
        }
        navGraphBuilder.navigation(
            "magic-sign-in_destination",
            "auto-login?code={code}",
            magicSignInArguments,
            magicSignInDeepLinks
        ) {
            composable(route = "magic-sign-in_destination") {
                MagicSignInScreen(onMagicSignInEvent)
            }
        }

        val onEnvSwitchDone: () -> Unit = {
            navHostState.value = false
            navigator.navigateUp()
        }
        // Activity.recreate() destroys and re-creates the host activity.
        val onRestart: () -> Unit = { hostActivity.recreate() }
        // The three query arguments are declared by envSwitchArguments and filled from
        // envSwitchDeepLinks.
        navGraphBuilder.navigation(
            "env-switch_destination",
            "env-switch?api_secret_key={api_secret_key}&tv1001_app_key={tv1001_app_key}&mw_base_url={mw_base_url}",
            envSwitchArguments,
            envSwitchDeepLinks
        ) {
            composable(route = "env-switch_destination") {
                EnvSwitchScreen(onEnvSwitchDone, onRestart)
            }
        }

        // Top-level pages are searched before overlay pages, so the first SIGN_IN page wins. If
        // there is none, the screen gets Page.EMPTY.
        val signInPage = (topLevelItems.map { item -> item.page } + overlayItems.map { item -> item.page })
            .firstOrNull { page -> page.template == Page.Template.SIGN_IN }
            ?: Page.EMPTY
        val onSignInBack: () -> Unit = navigator::navigateUp
        val onSignInClose: () -> Unit = { navigator.navigateUp() }
        val onSignInRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
        // Forwards the event, resets playbackState and clears navHostState before going up.
        val onSignInEvent: (Any) -> Unit = { event ->
            onAppEvent(event)
            playbackState.intValue = 0
            navHostState.value = false
            navigator.navigateUp()
        }
        // Pops only when the navigator decides it is needed, unlike onSignInBack and
        // onSignInClose, which always navigate up.
        val onSignInPop: () -> Unit = { navigator.popBackStackIfNeeded() }
        val onSignInDone: () -> Unit = {
            navigator.popBackStackIfNeeded()
            // A link kept for sign-in opens now.
            FinishRestoreAction(navigator)()
        }
        // Sign-up and subscription routes open with true, while content, see-all and general
        // routes use false.
        val onSignUpRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, true) }
        val onSubscriptionRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, true) }
        val onSignInPrivacy: () -> Unit = { navigator.navigateToRoute(specialPages.privacyPage, false) }
        val onSignInPrivacyTop: () -> Unit = { navigator.navigateToRoute(specialPages.privacyPage, true) }
        val onContentRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
        val onSignInSeeAll: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
        navGraphBuilder.navigation(
            "sign-in_destination",
            "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}",
            signInArguments,
            signInDeepLinks
        ) {
            // Each composition builds a new DeepLinkHandler over the same navigator, and it
            // receives the current back stack entry, it.
            composable(route = "sign-in_destination") {
                SignInScreen(
                    signInPage,
                    onSignInClose,
                    onSignInPop,
                    onSignInBack,
                    onSignInPrivacy,
                    onSignInPrivacyTop,
                    onSignInSeeAll,
                    onSignInRoute,
                    onSignInEvent,
                    onSignInDone,
                    onSignUpRoute,
                    onContentRoute,
                    onSubscriptionRoute,
                    DeepLinkHandler(navigator),
                    it
                )
            }
        }

        val onManageSubscriptionPop: () -> Unit = navigator::popBackStackIfNeeded
        // Resets playbackState, sets subscriptionState to true, then goes up.
        val onManageSubscriptionChange: () -> Unit = {
            playbackState.intValue = 0
            subscriptionState.value = true
            navigator.navigateUp()
        }
        val onManageSubscriptionRoute: (String) -> Unit = { route -> navigator.navigateToRoute(route, false) }
        val onManageSubscriptionEvent: (Any) -> Unit = { event -> onAppEvent(event) }
        navGraphBuilder.composable(route = "manage_subscription") {
            ManageSubscriptionScreen(
                onManageSubscriptionChange,
                onManageSubscriptionPop,
                onManageSubscriptionRoute,
                onManageSubscriptionEvent
            )
        }

        val onPackageDetailsEvent: (Any) -> Unit = { event -> onAppEvent(event) }
        val onPackageDetailsPop: () -> Unit = navigator::popBackStackIfNeeded
        // Three path arguments, defined by packageDetailsArguments, identify the package, its
        // source and the subscription.
        navGraphBuilder.composable(
            route = "subscription_package_details/{package_code}/{subscription_source}/{subscription_id}",
            arguments = packageDetailsArguments
        ) {
            // The only route that uses telecomsActivationStateFlow.
            PackageDetailsScreen(telecomsActivationStateFlow, onPackageDetailsPop, onPackageDetailsEvent)
        }

        // Same pop and privacy pattern as the subscription and sign-in screens.
        val onAboutPop: () -> Unit = navigator::popBackStackIfNeeded
        val onAboutPrivacy: () -> Unit = { navigator.navigateToRoute(specialPages.privacyPage, false) }
        val onAboutPrivacyTop: () -> Unit = { navigator.navigateToRoute(specialPages.privacyPage, true) }
        navGraphBuilder.composable(route = "about_the_app_route") {
            AboutTheAppScreen(onAboutPop, onAboutPrivacy, onAboutPrivacyTop)
        }

        val onAccountSettingsPop: () -> Unit = navigator::popBackStackIfNeeded
        // Forwards account events and goes up. Plain back presses only pop when the navigator
        // decides it is needed.
        val onAccountSettingsEvent: (Any) -> Unit = { event ->
            onAppEvent(event)
            navigator.navigateUp()
        }
        navGraphBuilder.composable(route = "account_settings_route") {
            AccountSettingsScreen(onAccountSettingsPop, onAccountSettingsEvent)
        }
    }
}
