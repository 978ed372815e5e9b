package query

import app1001.common.domain.model.Asset

/** One fetched page of the content [contentId] as the store keeps it: its [items] and whether more pages follow. */
data class QueryContent(
    val contentId: String,
    val items: List<Asset>,
    val page: Int,
    val pageSize: Int,
    val hasMore: Boolean,
)
