/*
 * Sets the container to loading and loads a flow for the view model's urlPath and lastQuery. It
 * wraps that flow in OperatorFlow with ItemsFlowAction, then collects the result with
 * ItemsLoadCollector.
 */
package app.discovery

import app.subscription.ui.OperatorFlow
import kotlinx.coroutines.flow.update

internal class ItemsLoadContinuation(
    private val viewModel: CmsPageViewModel
) {
    suspend operator fun invoke() {
        viewModel.containerState.update { it.copy(isLoading = true) }

        val placeholderFlow = with(viewModel) {
            containerSource.load(urlPath, lastQuery)
        }
        val activeContentFlow = OperatorFlow(placeholderFlow, ItemsFlowAction(viewModel, null))

        activeContentFlow.collect(
            collector = ItemsLoadCollector(viewModel)
        )
    }
}
