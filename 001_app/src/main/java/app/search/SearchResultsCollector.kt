package app.search

import app.content.ContainerSource
import app.content.ContainerSource.ResultsPage
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Puts each page of results into its module of [viewModel]'s resultsState: the first page
 * (offset 0) replaces the module's items, later pages are added after them. A failed page marks
 * its module, and the screen, as failed and keeps the items already shown.
 */
class SearchResultsCollector(private val viewModel: SearchViewModel) : FlowCollector<ResultsPage> {

    override suspend fun emit(value: ResultsPage) {
        viewModel.resultsState.update { state ->
            val module = state.moduleFor(value.filter)
            val updated = value.result.fold(
                onSuccess = { page ->
                    val items = if (value.offset == ModuleViewState.DEFAULT_OFFSET) page.assets else module.items + page.assets
                    module.copy(
                        items = items,
                        isLoading = false,
                        isError = false,
                        isRefreshing = false,
                        offset = value.offset + page.assets.size,
                        hasMorePage = page.hasMore,
                    )
                },
                onFailure = { module.copy(isLoading = false, isError = true, isRefreshing = false) },
            )
            val next = when (value.filter) {
                ContainerSource.FILTER_MOVIE -> state.copy(movieResultsViewState = updated)
                ContainerSource.FILTER_SHOW -> state.copy(showResultsViewState = updated)
                ContainerSource.FILTER_EPISODE -> state.copy(seriesResultsViewState = updated)
                else -> state.copy(resultsViewState = updated)
            }
            next.copy(
                isError = value.result.isFailure,
                isQueryBelowThreshold = !viewModel.isQueryAllowed(state.searchQuery.text),
            )
        }
    }

    private fun SearchScreenViewState.moduleFor(filter: String): ModuleViewState = when (filter) {
        ContainerSource.FILTER_MOVIE -> movieResultsViewState
        ContainerSource.FILTER_SHOW -> showResultsViewState
        ContainerSource.FILTER_EPISODE -> seriesResultsViewState
        else -> resultsViewState
    }
}
