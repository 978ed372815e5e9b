/*
 * Two FlowCollectors that take a page of assets and write it into the owner's containerState with
 * the loading and error flags cleared. Each then emits Unit upstream as a completion signal.
 * DiscoveryCollector appends the page to the existing items, while CollectorForItems replaces
 * them.
 */
package app.discovery

import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

// Appends the received page to `items`, dedups the result and clears loading.
internal class DiscoveryCollector(
    private val upstream: FlowCollector<Unit>,
    private val owner: CmsPageViewModel
): FlowCollector<List<Asset>> {
    override suspend fun emit(value: List<Asset>) {
        // Merges the old items with the page and removes duplicates, keeping the first occurrence:
        // [A,B] plus [B,C] gives [A,B,C]. The update also sets offset to 0 and hasMorePage to
        // false.
        owner.containerState.update { state ->
            state.copy(
                isLoading  = false,
                isError    = false,
                items      = (state.items + value).distinct(),
                offset     = 0,
                hasMorePage= false
            )
        }
        // Upstream is signalled only after containerState already holds the merged list.
        upstream.emit(Unit)
    }
}

// Runs the received page through applyWatchProgress and replaces `items` with it.
internal class CollectorForItems(
    private val upstream: FlowCollector<Unit>,
    private val owner: CmsPageViewModel
) : FlowCollector<List<Asset>> {
    override suspend fun emit(value: List<Asset>) {
        val incoming = owner.applyWatchProgress(value)

        // Replaces items instead of appending. offset becomes the page size, so 20 assets give
        // offset 20, and hasMorePage keeps its earlier value.
        owner.containerState.update { state ->
            state.copy(
                isLoading  = false,
                isError    = false,
                items      = incoming,
                assetType  = AssetKind.SHOW,
                offset     = incoming.size
            )
        }
        upstream.emit(Unit)
    }
}
