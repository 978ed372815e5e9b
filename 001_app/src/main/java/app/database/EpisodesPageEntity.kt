package app.database

import app1001.common.domain.model.Episode

/**
 * One page of a season's episodes as the content store keeps it: the season ([category]), the
 * request's token, refresh flag, page number (from 1) and size, the page's [episodes] and whether
 * more pages follow.
 */
data class EpisodesPageEntity(
    val category: String,
    val pageToken: String,
    val forceRefresh: Boolean,
    val episodes: List<Episode>,
    val pageNumber: Int,
    val pageSize: Int,
    val hasMore: Boolean,
)
