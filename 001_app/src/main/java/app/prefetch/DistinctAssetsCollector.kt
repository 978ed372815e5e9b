/*
 * Fetches all containers' assets at once, one async per container inside a coroutineScope, so one
 * failed fetch cancels the others and rethrows.
 */
package app.prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class DistinctAssetsCollector(
    private val containers: List<Container>,
    private val prefetcher: ContentPrefetcher,
    private val params: Map<String, String>,
    private val refresh: Boolean,
) {
    suspend fun collect(): List<Asset> = coroutineScope {
        val deferred = containers.map { container ->
            async { prefetcher.fetchContainerAssets(container, params, refresh) }
        }
        // Keeps the first asset per id, in container order.
        deferred.awaitAll().flatten().distinctBy { it.id }
    }
}
