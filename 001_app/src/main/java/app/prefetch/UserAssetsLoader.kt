package app.prefetch

import app1001.common.domain.model.Asset
import paging.EpisodesAndCount

class UserAssetsLoader(
    private val owner: ContentRepository,
    private val contentId: String,
    private val locale: String,
) {

    /**
     * Non-Asset elements are dropped, but list.size still counts them toward hasMore.
     */
    suspend operator fun invoke() = owner.session
        .userCredentials.let { userCredentials ->
            owner.remoteSource
                .fetchRecommendations(userCredentials.userId, contentId, locale)
                .mapCatching { result ->
                    val list = result as List<*>
                    // A full page means more items may follow
                    EpisodesAndCount(
                        6,
                        list.filterIsInstance<Asset>(),
                        list.size >= owner.pageSize(),
                    )
                }
        }

}
