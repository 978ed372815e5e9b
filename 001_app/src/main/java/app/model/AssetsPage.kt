package app.model

import app1001.common.domain.model.Asset

/**
 * One page of a list of assets. [page] counts from 1; [total] is the size of the whole list.
 */
data class AssetsPage(
    val assets: List<Asset> = emptyList(),
    val page: Int = 1,
    val pageSize: Int = 0,
    val pageCount: Int = 0,
    val total: Int = 0,
) {
    /** How many assets this page holds. */
    val count: Int get() = assets.size

    val hasMore: Boolean get() = page < pageCount && assets.isNotEmpty()
}
