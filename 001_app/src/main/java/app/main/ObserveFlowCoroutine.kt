/*
 * Feeds each content id change into a HomeEventCollector, with consecutive repeats dropped, while
 * the flow runs.
 */
package app.main

import kotlinx.coroutines.flow.distinctUntilChanged

class ObserveFlowCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() =
        viewModel.sessionRepository.contentIdFlow.distinctUntilChanged()
            .collect(HomeEventCollector(viewModel, 5))
}
