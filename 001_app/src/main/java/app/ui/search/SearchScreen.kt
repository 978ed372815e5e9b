package app.ui.search

import androidx.compose.material3.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import app.search.SearchViewModel
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.common.appViewModel
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.update

/**
 * The search: a query field over the results of SearchViewModel, which searches as the query
 * changes. A result opens through [onAssetClick]; [onBack] goes back. [onOpenRoute] opens a route.
 */
@Composable
fun SearchScreen(onAssetClick: (Asset) -> Unit, onBack: () -> Unit, onOpenRoute: (String) -> Unit) {
    val viewModel = appViewModel<SearchViewModel>()
    val state by viewModel.resultsState.collectAsState()
    PlainScreen("search", "Search", onBack) {
        TextField(
            value = state.searchQuery,
            onValueChange = { query -> viewModel.resultsState.update { it.copy(searchQuery = query) } },
            modifier = Modifier.testTag("search_query"),
        )
        for (asset in state.resultsViewState.items.filterIsInstance<Asset>()) {
            ActionButton(asset.title, "search_result_${asset.id}", { onAssetClick(asset) })
        }
    }
}
