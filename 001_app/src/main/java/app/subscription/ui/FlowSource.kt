package app.subscription.ui

import app.prefetch.ContentRepository
import app1001.common.domain.model.Asset
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import paging.EpisodesAndCount

/** Reads one page of [contentId] from the repository's store, again whenever it changes; null until it is kept. */
class FlowSource(
    private val repository: ContentRepository,
    private val contentId: String,
    private val page: Int,
    private val pageSize: Int,
) {
    operator fun invoke(): Flow<EpisodesAndCount<Asset>?> =
        repository.dao.getContentFromQuery(contentId, page, pageSize).map { content ->
            content?.let { EpisodesAndCount(it.items, it.page, it.pageSize, it.hasMore) }
        }
}
