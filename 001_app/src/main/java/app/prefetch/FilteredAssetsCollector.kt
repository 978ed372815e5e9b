/*
 * Fetches each container's assets in parallel like DistinctAssetsCollector and keeps the first
 * asset per id. It then drops assets whose id is in excludedIds.
 */
package app.prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

class FilteredAssetsCollector(
    private val containers: List<Container>,
    private val prefetcher: ContentPrefetcher,
    private val params: Map<String, String>,
    private val refresh: Boolean,
    private val excludedIds: ArrayList<String>,
) {
    suspend fun collect(): List<Asset> = coroutineScope {
        val deferred = containers.map { container ->
            async { prefetcher.fetchContainerAssets(container, params, refresh) }
        }
        val allAssets = deferred.awaitAll().flatten().distinctBy { it.id }
        // in on an ArrayList is a linear scan for each asset; an empty excludedIds keeps every
        // asset.
        allAssets.filter { it.id !in excludedIds }
    }
}
