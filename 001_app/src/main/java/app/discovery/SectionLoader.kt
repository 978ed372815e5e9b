/*
 * Chooses how CmsPageViewModel loads its items, based on the view model's subtitle, after storing
 * a flag fetched from CategorySource in loadingState. Any subtitle without its own branch goes
 * through paged fetchContainers with that flag.
 */
package app.discovery

import usecase.CategorySource
import androidx.lifecycle.viewModelScope
import app.subscription.ui.OperatorFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class SectionLoader(
    private val repository: CategorySource,
    private val viewModel: CmsPageViewModel
) {

    suspend fun load() {
        // A failed fetch counts as false.
        val isLoading = repository.fetchFlag().getOrDefault(false)
        viewModel.loadingState.update { isLoading }
        when (viewModel.subtitle) {
            "RECOMMENDATIONS" -> {
                val loader = ItemsLoadContinuation(viewModel)
                // Launched separately so load returns without waiting for the loader.
                viewModel.viewModelScope.launch {
                    loader()
                }
            }
            "CONTINUE_WATCHING" -> {
                val publisher = PlaybackAction(viewModel)
                // Set before collection starts, so the state shows loading from the moment this
                // branch is chosen.
                viewModel.containerState.update { it.copy(isLoading = true) }
                OperatorFlow(
                    OperatorFlow(22, viewModel.localSource.repository.localDataSource.observeWatchedAssets(), viewModel),
                    publisher
                )
                    .launchIn(viewModel.viewModelScope)
            }
            "CONTENT_DISCOVERY" -> {
                val combined = OperatorFlow(
                    21,
                    OperatorFlow(
                        flow(QueryResultsAction(viewModel)),
                        VolumeAction(viewModel)
                    ),
                    viewModel
                )
                viewModel.containerState.update { it.copy(isLoading = true) }
                // Collection starts after isLoading is set and runs in viewModelScope, so it ends
                // when the view model is cleared.
                combined.launchIn(viewModel.viewModelScope)
            }
            else -> viewModel.fetchContainers(isLoading)
        }
    }
}
