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
import androidx.compose.ui.unit.dp
import app.search.ApplyFilters
import app.search.ClearSearch
import app.search.FetchFullAsset
import app.search.ModuleViewState
import app.search.NavigateToAsset
import app.search.ResultSelected
import app.search.SearchViewModel
import app.search.SubmitQuery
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
 * goes back.
 */
@Composable
fun SearchScreen(onAssetClick: (Asset) -> Unit, onBack: () -> Unit, onOpenRoute: (String) -> Unit) {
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
    val modules = listOf(state.movieResultsViewState, state.showResultsViewState, state.seriesResultsViewState)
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
        }
        when {
            state.isQueryBelowThreshold ->
                MessageText.display(stringResource(R.string.searchHint, configuration.search.minimumLetterThreshold))
            modules.any { it.items.isNotEmpty() } -> SearchResults(modules, onResult) { onAction(ApplyFilters) }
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
 * The results of [modules] in one grid, each module that has items under its title; while a module
 * has more pages, reaching the end of the grid calls [onLoadMore].
 */
@Composable
private fun SearchResults(modules: List<ModuleViewState>, onResult: (Asset) -> Unit, onLoadMore: () -> Unit) {
    val colors = LocalAppColors.current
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
        for (module in modules) {
            val assets = module.items.filterIsInstance<Asset>()
            if (assets.isEmpty() || module.itemTypeTitle == 0) continue
            item(span = { GridItemSpan(maxLineSpan) }) {
                Text(
                    text = stringResource(module.itemTypeTitle),
                    color = colors.textPrimary,
                    style = MaterialTheme.typography.titleMedium,
                    modifier = Modifier.padding(top = Dimens.verticalPadding),
                )
            }
            items(assets) { asset ->
                AssetTile(asset, module.template.itemType, { onResult(asset) })
            }
        }
        if (modules.any { it.hasMorePage }) {
            item(span = { GridItemSpan(maxLineSpan) }) {
                Box(modifier = Modifier.fillMaxWidth().padding(Dimens.verticalPadding), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator(color = colors.primary)
                }
                LaunchedEffect(count) { onLoadMore() }
            }
        }
    }
}
