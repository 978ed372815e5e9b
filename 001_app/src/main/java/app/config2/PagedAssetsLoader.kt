package app.config2

import paging.EpisodesAndCount

// Loads one page of assets and wraps it together with its pagination data
internal suspend fun ConfigRepository.loadPagedAssets(
    slug: String,
    page: Int,
    pageSize: Int,
    includingChannelAssets: Boolean
): Result<EpisodesAndCount<Any>> {
    // A failed fetch passes through unchanged. An empty page never reports a next page, even when
    // page is below pageCount.
    return fetchPage(slug, page, pageSize, includingChannelAssets).mapCatching { (assets, pagination) ->
        EpisodesAndCount(
            items = assets,
            page = pagination.page,
            pageSize = pagination.pageSize,
            hasNextPage = pagination.page < pagination.pageCount && assets.isNotEmpty()
        )
    }
}
