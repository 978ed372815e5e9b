package app.ui.search

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import app.content.ContainerSource
import app.search.ApplyFilters
import app.search.ClearSearch
import app.search.FetchFullAsset
import app.search.ModuleViewState
import app.search.NavigateToAsset
import app.search.ResultSelected
import app.search.SearchViewModel
import app.search.SubmitQuery
import app.search.searchSectionRoute
import app.ui.common.appViewModel
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import container.AssetTile
import errors.ErrorBanner
import messages.MessageText
import player.cast.session.CastEventAdapter
import theme.Dimens
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The search: a query field over SearchViewModel's results, the movie, TV show and series modules
 * each under its title. The screen's actions reach the view model as CastEventAdapter's classId 26
 * handles them: a typed query (SubmitQuery, searched once the view model's debounce passes), the
 * clear button (ClearSearch), the next pages once the end of the results is reached (ApplyFilters)
 * and a picked result (ResultSelected, then FetchFullAsset, which the view model answers with
 * NavigateToAsset for a movie or show). A query below the configuration's letter threshold shows
 * the hint; a search that found nothing says so. A result opens through [onAssetClick]; [onBack]
 * goes back and [onClose] leaves the search.
 *
 * The results come in sections, each with its first [SECTION_SIZE] results; a section with more has
 * a "Show all" that opens its full list through [onOpenRoute] (searchSectionRoute). That route's
 * screen is this one for [section] (a ContainerSource filter) alone: it searches [sectionQuery] and
 * shows all of the section's results, the next pages as the end of the list is reached.
 */
@Composable
fun SearchScreen(
    onAssetClick: (Asset) -> Unit,
    onBack: () -> Unit,
    onOpenRoute: (String) -> Unit,
    onClose: () -> Unit = onBack,
    section: String? = null,
    sectionQuery: String = "",
) {
    val viewModel = appViewModel<SearchViewModel>()
    val state by viewModel.resultsState.collectAsState()
    val configuration by viewModel.configState.collectAsState()
    val onAction = remember(viewModel) {
        CastEventAdapter(1, viewModel, SearchViewModel::class.java, "onEvent", "onEvent(Lapp/search/ClearAction;)V", 0, 26)
    }
    val currentOnAssetClick by rememberUpdatedState(onAssetClick)
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event -> if (event is NavigateToAsset) currentOnAssetClick(event.asset) }
    }
    // Movies and shows open once the view model has fetched them in full; other results at once.
    val onResult: (Asset) -> Unit = { asset ->
        onAction(ResultSelected(asset))
        if (asset is Movie || asset is Show) onAction(FetchFullAsset(asset)) else onAssetClick(asset)
    }
    LaunchedEffect(viewModel) {
        if (section != null && state.searchQuery.text.isEmpty()) onAction(SubmitQuery(TextFieldValue(sectionQuery)))
    }
    val sections = listOf(
        ContainerSource.FILTER_MOVIE to state.movieResultsViewState,
        ContainerSource.FILTER_SHOW to state.showResultsViewState,
        ContainerSource.FILTER_EPISODE to state.seriesResultsViewState,
    ).filter { section == null || it.first == section }
    val modules = sections.map { it.second }
    val onShowAll: (String) -> Unit = { filter -> onOpenRoute(searchSectionRoute(filter, state.searchQuery.text)) }
    val colors = LocalAppColors.current
    Column(modifier = Modifier.fillMaxSize().background(colors.background).testTag("search")) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(end = Dimens.horizontalPadding),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            IconButton(onClick = onBack, modifier = Modifier.testTag("search_back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = null, tint = colors.textPrimary)
            }
            TextField(
                value = state.searchQuery,
                onValueChange = { query -> onAction(SubmitQuery(query)) },
                modifier = Modifier.weight(1f).testTag("search_query"),
                placeholder = { Text(stringResource(R.string.search)) },
                trailingIcon = if (state.searchQuery.text.isEmpty()) null else {
                    {
                        IconButton(onClick = { onAction(ClearSearch) }, modifier = Modifier.testTag("search_clear")) {
                            Icon(Icons.Filled.Close, contentDescription = null)
                        }
                    }
                },
                singleLine = true,
            )
            IconButton(onClick = onClose, modifier = Modifier.testTag("search_close")) {
                Icon(Icons.Filled.Close, contentDescription = null, tint = colors.textPrimary)
            }
        }
        when {
            state.isQueryBelowThreshold ->
                MessageText.display(stringResource(R.string.searchHint, configuration.search.minimumLetterThreshold))
            modules.any { it.items.isNotEmpty() } -> SearchResults(sections, section != null, onResult, onShowAll) { onAction(ApplyFilters) }
            state.isError ->
                ErrorBanner.display(stringResource(R.string.error_no_backend), null) { viewModel.loadPage(ModuleViewState.DEFAULT_OFFSET) }
            modules.any { it.isLoading } -> Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = colors.primary)
            }
            else -> MessageText.display(stringResource(R.string.noResultsFound))
        }
    }
}

/**
 * The results of [sections] (filter and module) in one grid, each module that has items under its
 * title. In [full], all of a module's results, and while a module has more pages, reaching the end
 * of the grid calls [onLoadMore]; otherwise its first [SECTION_SIZE], with "Show all" ([onShowAll]
 * with the filter) where it has more.
 */
@Composable
private fun SearchResults(
    sections: List<Pair<String, ModuleViewState>>,
    full: Boolean,
    onResult: (Asset) -> Unit,
    onShowAll: (String) -> Unit,
    onLoadMore: () -> Unit,
) {
    val colors = LocalAppColors.current
    val modules = sections.map { it.second }
    val count = modules.sumOf { it.items.size }
    LazyVerticalGrid(
        columns = GridCells.Fixed(3),
        modifier = Modifier.fillMaxSize().testTag("search_results"),
        // The bottom keeps 94 more, as ContainerContent's lists do, so the last row clears the home
        // screen's bottom bar.
        contentPadding = PaddingValues(
            start = Dimens.horizontalPadding,
            top = Dimens.verticalPadding,
            end = Dimens.horizontalPadding,
            bottom = Dimens.horizontalPadding + 94.dp,
        ),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        for ((filter, module) in sections) {
            val all = module.items.filterIsInstance<Asset>()
            if (all.isEmpty() || module.itemTypeTitle == 0) continue
            val assets = if (full) all else all.take(SECTION_SIZE)
            item(span = { GridItemSpan(maxLineSpan) }) {
                Row(modifier = Modifier.padding(top = Dimens.verticalPadding), verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = stringResource(module.itemTypeTitle),
                        color = colors.textPrimary,
                        style = MaterialTheme.typography.titleMedium,
                        modifier = Modifier.weight(1f),
                    )
                    if (!full && (all.size > SECTION_SIZE || module.hasMorePage)) {
                        TextButton(onClick = { onShowAll(filter) }, modifier = Modifier.testTag("search_show_all_$filter")) {
                            Text(stringResource(R.string.showAll), color = colors.primary)
                        }
                    }
                }
            }
            items(assets) { asset ->
                AssetTile(asset, module.template.itemType, { onResult(asset) })
            }
        }
        if (full && modules.any { it.hasMorePage }) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Box(modifier = Modifier.fillMaxWidth().padding(Dimens.verticalPadding), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = colors.primary)
                }
                LaunchedEffect(count) { onLoadMore() }
            }
        }
    }
}

/** How many results a section shows before its "Show all": two rows. */
private const val SECTION_SIZE = 6
