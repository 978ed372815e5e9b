/*
 * Turns each asset of a fetched page into a RecommendationEntity tagged with contentId and locale.
 * It then writes them all in one insertRecommendations call, and an empty page passes an empty
 * list.
 */
package app.prefetch

import app1001.common.domain.model.Asset
import app1001.common.domain.model.RecommendationEntity
import paging.EpisodesAndCount

class RecommendationsInserter(
    private val repository: ContentRepository,
    private val contentId: String,
    private val locale: String,
) {
    suspend fun insert(input: EpisodesAndCount<Asset>) {
        repository.dao.insertRecommendations(
            input.items.map {
                RecommendationEntity.toEntity(
                    it,
                    contentId,
                    locale,
                )
            },
        )
    }
}
