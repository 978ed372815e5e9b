/*
 * Builds the movie detail screen: it gets a MovieDetailViewModel through the provider cast from
 * secondProvider, then either starts the load or rebuilds the actions for the movie already held.
 * The view model's viewState, actions and premiumType flows drive the header, the action buttons
 * and the pager, while the activity's MainViewModel decides whether a download button appears at
 * all. Clicks are routed to the caller's callbacks. Trailer plays from both the actions and the
 * pager go through onTrailerSelected, so each one is logged before it is forwarded. The tab row
 * and the pager share one pager state and one tab list, so their page counts always match.
 */
package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.activity.ComponentActivity
import androidx.compose.ui.platform.LocalContext
import app.main.MainViewModel
import app.moviedetail.AddDownload
import app.moviedetail.LoadMovieDetails
import app.moviedetail.PauseDownload
import app.ui.common.ActionButton
import com.bitmovin.player.api.offline.OfflineOptionEntryState
import app.moviedetail.LogWatchTrailerEvent
import app.moviedetail.MovieDetailViewModel
import app.moviedetail.movieActionsLoader
import app.moviedetail.onEvent
import app.ui.details.DetailsPagerContent
import app.ui.effect.TabLabelContent
import app.ui.page.activityComponent
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.Page
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import di.MovieDetailViewModelProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * "movie/{assetId}?autoPlay={autoPlay}": the movie the route names, from its MovieDetailViewModel
 * (the activity's assisted factory, the route's arguments in its SavedStateHandle): a back button
 * calling [onBack], the title, description and actions, then the "More like this" pager
 * (DetailsPagerContent) with the recommendations and, when the movie has one, its trailer. Play
 * goes to [onPlay]; subscribe, watch-for-free and upgrade to [onSubscribe]; the favourite, share
 * and trailer actions to [onFavoriteToggle], [onShare] and [onTrailer]; a recommendation to
 * [onAssetClick].
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun MovieDetailScreen(
    userSubscriptionTypeFlow: StateFlow<*>,
    page: Page,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onSubscribe: (Any) -> Unit,
    isAutoPlay: Boolean,
    onFavoriteToggle: (Any) -> Unit,
    onShare: (Any) -> Unit,
    onTrailer: (Any) -> Unit,
    castStateFlow: StateFlow<Int>,
) {
    // The cast fails at runtime if secondProvider yields anything other than a
    // MovieDetailViewModelProvider.
    val provider = activityComponent().secondProvider.get() as MovieDetailViewModelProvider
    // viewModel() returns the instance already stored for the current owner, so the initializer,
    // and with it provider.create, runs only when no MovieDetailViewModel exists for that owner
    // yet.
    val viewModel: MovieDetailViewModel = viewModel(
        factory = viewModelFactory { initializer { provider.create(page, createSavedStateHandle()) } },
    )
    // The movie loads once per view model; coming back to the screen keeps what was loaded. The
    // actions are built again for the user's package when it changes (one granted on the way).
    val premiumType by viewModel.premiumType.collectAsState()
    // Keyed on the view model and premiumType, so the effect runs on first entry and again on each
    // package change. It reads viewState.value directly to see the movie held at the moment it
    // runs, not the last composed one.
    LaunchedEffect(viewModel, premiumType) {
        // A movie with no id yet means nothing has been loaded for this view model, so the full
        // load is started. Otherwise only the actions are rebuilt for the held movie.
        val held = viewModel.viewState.value.movie
        if (held.id.isEmpty()) viewModel.onEvent(LoadMovieDetails) else viewModel.movieActionsLoader(held)
    }
    val state by viewModel.viewState.collectAsState()
    val actions by viewModel.actions.collectAsState()
    val movie = state.movie
    val colors = LocalAppColors.current
    // One handler serves both the trailer action and the pager's trailer page, so the
    // watch-trailer event is logged the same way from either place before onTrailer gets a
    // PlayTrailer for that movie.
    val onTrailerSelected: (Movie) -> Unit = { trailerMovie ->
        viewModel.onEvent(LogWatchTrailerEvent(trailerMovie))
        onTrailer(Action.PlayTrailer(trailerMovie, true))
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .verticalScroll(rememberScrollState())
            .padding(vertical = Dimens.verticalPadding * 2)
            .testTag("movie_detail"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Column(
            modifier = Modifier.padding(horizontal = Dimens.horizontalPadding),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            DetailHeader("movie_detail", state.isLoading, state.isError, movie.title, movie.description, onBack)
            // Every action type not matched above, including subscribe, watch-for-free and
            // upgrade, falls to onSubscribe. A Play whose movie is not an Asset does nothing, and
            // ExternalContentPlay plays the screen's own movie rather than one carried by the
            // action.
            DetailActions("movie_detail", actions.actions) { action ->
                when (action) {
                    is Action.Play -> (action.movie as? Asset)?.let(onPlay)
                    is Action.ExternalContentPlay -> onPlay(movie)
                    is Action.PlayTrailer -> onTrailerSelected(movie)
                    is Action.Favorite -> onFavoriteToggle(action)
                    is Action.Share -> onShare(action)
                    else -> onSubscribe(action)
                }
            }
            // A playable movie can be downloaded while the configuration enables offline downloads.
            val main = androidx.lifecycle.viewmodel.compose.viewModel<MainViewModel>(viewModelStoreOwner = LocalContext.current as ComponentActivity)
            val general by main.generalState.collectAsState()
            // The download control appears only when offline downloads are enabled and at least
            // one Play action carries a non-null movie. A movie that offers only subscribe actions
            // gets no download button.
            if (general.enableOfflineDownloads && actions.actions.any { it is Action.Play && it.movie != null }) {
                val downloads by viewModel.userRepository.downloads.collectAsState()
                // The repository's downloads are matched to this movie by id. With no entry the
                // state is null, which falls to the else branch and offers Download. Downloading
                // offers a pause, and Downloaded shows a button with no click action.
                when (downloads.firstOrNull { it.id == movie.id }?.state) {
                    OfflineOptionEntryState.Downloaded -> ActionButton("Downloaded", "movie_detail_download", {}, false)
                    OfflineOptionEntryState.Downloading ->
                        ActionButton("Pause download", "movie_detail_download", { viewModel.onEvent(PauseDownload(movie)) })
                    else -> ActionButton("Download", "movie_detail_download", { viewModel.onEvent(AddDownload(movie)) })
                }
            }
        }
        // TRAILER_AND_MORE is always added first, so it is page 0. The TRAILER tab, page 1, exists
        // only while the movie has a non-empty trailer.
        val tabs = buildList {
            add(ContentDetailsTabType.TRAILER_AND_MORE)
            if (movie.trailer.isNotEmpty()) add(ContentDetailsTabType.TRAILER)
        }
        val pagerState = rememberPagerState()
        val scope = rememberCoroutineScope()
        // The tab list can shrink to one entry, for example while the movie is still loading and
        // its trailer is empty, while the pager still reports page 1. Clamping keeps the index
        // inside the list: currentPage 1 with lastIndex 0 gives 0.
        TabRow(selectedTabIndex = pagerState.currentPage.coerceAtMost(tabs.lastIndex)) {
            tabs.forEachIndexed { index, tab ->
                Tab(
                    selected = pagerState.currentPage == index,
                    onClick = { scope.launch { pagerState.animateScrollToPage(index) } },
                    // "More like this" is the tab label (the trailer has a tab of its own).
                    text = {
                        if (tab == ContentDetailsTabType.TRAILER) Text(stringResource(R.string.trailer))
                        else TabLabelContent(false, pagerState, index, 3)()
                    },
                    modifier = Modifier.testTag("movie_detail_tab_${tab.name}"),
                )
            }
        }
        // DetailsPagerContent receives the same tab list as the pager and is called once per page
        // with the pager scope and that page's index. The recommendations come from the loaded
        // page's containers and are capped at MAX_RECOMMENDATIONS.
        val pageContent = DetailsPagerContent(
            ArrayList(tabs),
            state.page.containers,
            movie,
            true,
            onAssetClick,
            MAX_RECOMMENDATIONS,
            onTrailerSelected,
        )
        HorizontalPager(
            count = tabs.size,
            state = pagerState,
            modifier = Modifier.testTag("movie_detail_pager"),
        ) { index -> pageContent(this, index) }
    }
}

/** How many recommendations the "More like this" row shows. */
private const val MAX_RECOMMENDATIONS = 20
