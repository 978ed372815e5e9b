/*
 * Writes one fetched episodes page to the local store, pairing request arguments fixed at
 * construction with a response's items and hasMore flag.
 */
package app.prefetch

import app.database.EpisodesPageEntity
import app1001.common.domain.model.Episode
import paging.EpisodesAndCount

class StoreEpisodesPageAction(
    private val repository: ContentRepository,
    private val category: String,
    private val pageToken: String,
    private val forceRefresh: Boolean,
    private val pageNumber: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke(response: EpisodesAndCount<Episode>) {
        // Only items and hasMore come from the response; the other fields describe whichever page
        // this action was built for.
        val entity = EpisodesPageEntity(
            category = category,
            pageToken = pageToken,
            forceRefresh = forceRefresh,
            episodes = response.items,
            pageNumber = pageNumber,
            pageSize = pageSize,
            hasMore = response.hasMore
        )
        repository.localStore.insertEpisodesPage(entity)
    }
}
