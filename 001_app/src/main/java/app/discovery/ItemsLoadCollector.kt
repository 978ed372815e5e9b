package app.discovery

import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

/**
 * Takes each list of recommended assets for the page (ContainerSource.load for its url path and
 * last query): the list replaces the page's items, loading ends and no further pages are asked for.
 */
internal class ItemsLoadCollector(
    private val viewModel: CmsPageViewModel
) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        val items = value as? List<Asset> ?: emptyList()
        viewModel.containerState.update { state ->
            state.copy(
                items = items,
                isLoading = false,
                isError = false,
                hasMorePage = false
            )
        }
    }
}
