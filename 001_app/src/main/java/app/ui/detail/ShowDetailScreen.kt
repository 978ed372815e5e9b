/*
 * Builds the show detail screen as one LazyColumn. Its items are a header with actions, a tab row,
 * then whichever content the selected tab needs: a season chip row with the season's episodes and
 * an end marker, a trailer link, or recommendation rows. A ShowDetailViewModel obtained through
 * the provider cast from thirdProvider supplies uiState, actionsState and isLoadingMore. Season
 * selection and paging go back to it as SelectSeason and LoadMoreEpisodes events. Paging works
 * through a snapshot flow that watches whether the "episode_end" item is the last visible one, so
 * that item key and the list state tie the flow to the list.
 */
package app.ui.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.createSavedStateHandle
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.showdetail.LoadMoreEpisodes
import app.showdetail.LoadShowDetails
import app.showdetail.LogWatchTrailerEvent
import app.showdetail.SelectSeason
import app.showdetail.ShowDetailViewModel
import app.showdetail.onEvent
import app.ui.details.DetailsComposableSingletons
import app.ui.sizes.ItemDimensions
import app.ui.slider.SliderRow
import app1001.common.domain.model.Action
import app1001.common.domain.model.Asset
import app1001.common.domain.model.ContentDetailsTabType
import app1001.common.domain.model.cms.Page
import app.ui.page.activityComponent
import di.ShowDetailViewModelProvider
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * show.ShowDestination's route: the show the route names, from its ShowDetailViewModel (the
 * activity's assisted factory, the route's arguments in its SavedStateHandle): a back button
 * calling [onBack], the title, description and actions, then the tabs the view model gives
 * ([selectedIndex] first): the episodes under a selector of the seasons, the next page loaded when
 * the list's end scrolls in, and the trailer and recommendations. Play and an episode go to
 * [onPlay]; subscribe, watch-for-free and upgrade to [onSubscribe]; the favourite, share and
 * trailer actions to [onFavoriteToggle], [onShare] and [onTrailer]; a recommendation to
 * [onAssetClick].
 */
@Composable
fun ShowDetailScreen(
    page: Page,
    isAutoPlay: Boolean,
    onBack: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onPlay: (Asset) -> Unit,
    onSubscribe: (Any) -> Unit,
    onFavoriteToggle: (Any) -> Unit,
    onShare: (Any) -> Unit,
    selectedIndex: Int,
    onTrailer: (Any) -> Unit,
    castStateFlow: StateFlow<Int>,
) {
    // The cast fails at runtime if thirdProvider yields anything other than a
    // ShowDetailViewModelProvider. As with viewModel(), the factory runs only when no
    // ShowDetailViewModel exists for the current owner.
    val provider = activityComponent().thirdProvider.get() as ShowDetailViewModelProvider
    val viewModel: ShowDetailViewModel = viewModel(
        factory = viewModelFactory { initializer { provider.create(page, createSavedStateHandle()) } },
    )
    // The view model loads the show itself when the login state first arrives; this covers a
    // screen whose load failed.
    LaunchedEffect(viewModel) {
        // The check runs once per view model and only against the state at that moment; a screen
        // that is loading or loaded sends nothing.
        if (viewModel.uiState.value.isError) viewModel.onEvent(LoadShowDetails)
    }
    val state by viewModel.uiState.collectAsState()
    val actions by viewModel.actionsState.collectAsState()
    val isLoadingMore by viewModel.isLoadingMore.collectAsState()
    val show = state.show
    val colors = LocalAppColors.current
    // The chosen tab is kept by position, starting from the caller's selectedIndex, and survives
    // recomposition but not a new screen instance.
    var tabIndex by remember { mutableIntStateOf(selectedIndex) }
    // The index is clamped to the current tabs: selectedIndex 5 with three tabs gives index 2.
    // With no tabs the range collapses to 0..0, getOrNull(0) returns null, and no tab content is
    // shown.
    val tab = state.tabs.getOrNull(tabIndex.coerceIn(0, (state.tabs.size - 1).coerceAtLeast(0)))
    val listState = rememberLazyListState()
    val episodes = state.selectedSeason.episodes

    // The next page of episodes is asked for when the last one scrolls in, or when a loaded page
    // leaves it in view.
    LaunchedEffect(listState, viewModel) {
        // The pair includes totalItemsCount so that a loaded page changes the value even when the
        // end marker is still visible. For example, (true, 12) requests a page, and (true, 22)
        // after it arrives requests the next one. distinctUntilChanged stops repeated requests
        // while nothing changes.
        snapshotFlow {
            val last = listState.layoutInfo.visibleItemsInfo.lastOrNull()
            (last != null && last.key == "episode_end" && !isLoadingMore) to listState.layoutInfo.totalItemsCount
        }
            .distinctUntilChanged()
            .filter { it.first }
            .collect { viewModel.onEvent(LoadMoreEpisodes) }
    }

    LazyColumn(
        state = listState,
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
            .testTag("show_detail"),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The keys "header", "tabs", "seasons", "episode_end" and "trailer" share one key space
        // with the episode ids and container keys. Lazy lists need every key to be unique.
        item(key = "header") {
            Column(
                modifier = Modifier.padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding * 2),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                DetailHeader("show_detail", state.isLoading, state.isError, show.title, show.description, onBack)
                DetailActions("show_detail", actions.actions) { action ->
                    when (action) {
                        is Action.Play -> (action.movie as? Asset)?.let(onPlay)
                        is Action.SeasonAndEpisode -> action.episode?.let(onPlay)
                        is Action.ExternalContentPlay -> onPlay(show)
                        is Action.PlayTrailer -> {
                            // The trailer event is logged before onTrailer is called, matching the
                            // trailer link further down.
                            viewModel.onEvent(LogWatchTrailerEvent(show))
                            onTrailer(action)
                        }
                        is Action.Favorite -> onFavoriteToggle(action)
                        is Action.Share -> onShare(action)
                        else -> onSubscribe(action)
                    }
                }
            }
        }
        if (state.tabs.isNotEmpty()) {
            item(key = "tabs") {
                // indexOf returns -1 when tab is null, so it is raised to 0 to keep TabRow's index
                // valid.
                TabRow(selectedTabIndex = state.tabs.indexOf(tab).coerceAtLeast(0)) {
                    state.tabs.forEachIndexed { index, type ->
                        Tab(
                            selected = type == tab,
                            onClick = { tabIndex = index },
                            text = { Text(stringResource(tabLabel(type as ContentDetailsTabType))) },
                            modifier = Modifier.testTag("show_detail_tab_$type"),
                        )
                    }
                }
            }
        }
        // The episode items, the season chips and the "episode_end" marker are present only on the
        // episodes tab, so paging can only fire there.
        if (tab == ContentDetailsTabType.EPISODES) {
            item(key = "seasons") {
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    contentPadding = PaddingValues(horizontal = Dimens.horizontalPadding),
                    modifier = Modifier.testTag("show_detail_seasons"),
                ) {
                    // Each chip is keyed by season id; two seasons sharing an id would break the
                    // row's unique-key rule.
                    items(show.seasons, key = { it.id }) { season ->
                        FilterChip(
                            selected = season.id == state.selectedSeason.id,
                            onClick = { viewModel.onEvent(SelectSeason(season)) },
                            label = { Text(season.title) },
                            modifier = Modifier.testTag("show_detail_season_${season.id}"),
                        )
                    }
                }
            }
            // Tapping an episode plays it directly through onPlay, without going through an
            // action.
            items(episodes, key = { it.id }) { episode ->
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onPlay(episode) }
                        .padding(horizontal = Dimens.horizontalPadding, vertical = Dimens.verticalPadding)
                        .testTag("show_detail_episode_${episode.id}"),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text("${episode.episodeNumber}", color = colors.secondaryText)
                    Text(episode.title, color = colors.textPrimary)
                }
            }
            // This item is the marker the paging flow looks for. Its 1dp spacer gives it a
            // non-zero size, so it counts as visible once it scrolls in.
            item(key = "episode_end") {
                if (isLoadingMore) {
                    CircularProgressIndicator(modifier = Modifier.padding(Dimens.horizontalPadding).testTag("show_detail_loading_more"))
                } else {
                    Spacer(modifier = Modifier.height(1.dp))
                }
            }
        }
        // The trailer link appears on the trailer tab, or on the more tab when the state's
        // showTrailerWithingMoreTab flag is set.
        if (tab == ContentDetailsTabType.TRAILER || (tab == ContentDetailsTabType.TRAILER_AND_MORE && state.showTrailerWithingMoreTab)) {
            item(key = "trailer") {
                Text(
                    text = stringResource(R.string.watchTrailer, show.title),
                    color = colors.textPrimary,
                    modifier = Modifier
                        .clickable {
                            viewModel.onEvent(LogWatchTrailerEvent(show))
                            // The link sends the state's trailer, not the show, inside the
                            // PlayTrailer action.
                            onTrailer(Action.PlayTrailer(state.trailer, true))
                        }
                        .padding(horizontal = Dimens.horizontalPadding)
                        .testTag("show_detail_trailer"),
                )
            }
        }
        if (tab == ContentDetailsTabType.TRAILER_AND_MORE) {
            // Each row is keyed by its title and showId, so two containers sharing both would
            // collide. Each row shows at most MAX_RECOMMENDATIONS items of the container.
            items(state.page.containers, key = { "container_${it.title}_${it.showId}" }) { container ->
                SliderRow.SliderItems(
                    true,
                    container.items,
                    DetailsComposableSingletons.sliderItemContent,
                    3,
                    ItemDimensions.heightFor(container.template.itemType),
                    onAssetClick,
                    false,
                    MAX_RECOMMENDATIONS,
                    false,
                )
            }
        }
    }
}

/**
 * Being a when expression over the enum, it must cover every ContentDetailsTabType, so adding a
 * tab type requires a label here before the code compiles.
 */
private fun tabLabel(type: ContentDetailsTabType): Int = when (type) {
    ContentDetailsTabType.EPISODES -> R.string.episodes
    ContentDetailsTabType.TRAILER -> R.string.trailer
    ContentDetailsTabType.TRAILER_AND_MORE -> R.string.moreLikeThis
}

/** How many recommendations the "More like this" row shows. */
private const val MAX_RECOMMENDATIONS = 20
