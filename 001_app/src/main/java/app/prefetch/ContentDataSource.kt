package app.prefetch

import app.api.StreamingApiClient
import app1001.common.domain.model.Asset
import java.util.concurrent.ConcurrentHashMap

/**
 * Assets by id from the backend, kept in memory: a second request for the same ids is answered
 * from memory unless forceRefresh is set.
 */
class ContentDataSource(private val client: () -> StreamingApiClient) {
    private val cache = ConcurrentHashMap<String, Asset>()

    /** The assets in the order of [ids]; ids the backend does not know are left out. */
    suspend fun getAssets(ids: List<String>, forceRefresh: Boolean): Result<List<Asset>> = runCatching {
        val missing = if (forceRefresh) ids.distinct() else ids.distinct().filter { !cache.containsKey(it) }
        if (missing.isNotEmpty()) {
            client().getAssets(missing).forEach { cache[it.id] = it }
        }
        ids.mapNotNull { cache[it] }
    }
}
