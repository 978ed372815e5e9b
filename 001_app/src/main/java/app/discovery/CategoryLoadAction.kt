package app.discovery

import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Loads the next page of a category into its view model's state: the state's offset is the page
 * to read (from 1), the items read go after those held. Nothing is read once the category has no
 * more pages; a failed read flags the state and keeps its items.
 */
class CategoryLoadAction(private val viewModel: CategoryViewModel) {
    suspend fun load() {
        val current = viewModel.state.value
        if (!current.hasMorePage) return
        viewModel.state.update { it.copy(isLoading = true) }
        viewModel.contentRepository.remoteSource
            .getCategoryItems(viewModel.subtitle, current.offset, current.ovpPageSize, false)
            .onSuccess { page ->
                viewModel.state.update { state ->
                    state.copy(
                        items = (state.items + page.assets).distinctBy(Asset::id),
                        isLoading = false,
                        isError = false,
                        offset = page.page + 1,
                        hasMorePage = page.hasMore,
                    )
                }
            }
            .onFailure { error ->
                Timber.e(error, "Loading category %s failed", viewModel.subtitle)
                viewModel.state.update { it.copy(isLoading = false, isError = true) }
            }
    }
}
