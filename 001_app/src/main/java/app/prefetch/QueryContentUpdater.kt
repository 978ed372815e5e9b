/*
 * Stores one fetched page as a QueryContent record. The bound contentId, page and pageSize are
 * combined with the input's items and hasMore, then written through the dao's insert-or-update
 * call.
 */
package app.prefetch

import app1001.common.domain.model.Asset
import paging.EpisodesAndCount
import query.QueryContent

class QueryContentUpdater(
    private val contentId: String,
    private val page: Int,
    private val pageSize: Int,
    private val repository: ContentRepository,
) {
    suspend fun update(input: EpisodesAndCount<Asset>) {
        repository.dao.insertOrUpdateContentFromQuery(
            QueryContent(
                contentId,
                input.items,
                page,
                pageSize,
                input.hasMore,
            ),
        )
    }
}
