/*
 * Collects the download repository's stream for one content id into a ReloadFunction bound to the
 * view model with the argument 14. It suspends until the stream ends or the launching scope is
 * cancelled.
 */
package app.showdetail

import app.screens.ReloadFunction
import kotlinx.coroutines.CoroutineScope

internal class ObserveShowLambda(
    private val viewModel: ShowDetailViewModel,
    private val contentId: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.downloadRepository.observe(contentId).collect(ReloadFunction(viewModel, 14))
    }
}
