/*
 * Wraps a page of recommended assets in one carousel container and stores it as the page's only
 * container in the view state.
 */
package app.moviedetail

import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.Asset
import paging.EpisodesAndCount
import kotlinx.coroutines.flow.update

internal suspend fun MovieDetailViewModel.recommendationsLoader(
    episodesAndCount: EpisodesAndCount<Asset>
) {
    viewState.update {
        // hasSeeAll simply mirrors hasMore from the paged result.
        val hasSeeAll = episodesAndCount.hasMore
        val container = Container(
            title = page.title,
            template = Container.Template.Carousel(
                itemType = Container.ItemType.MovieRecommendations
            ),
            items = episodesAndCount.items,
            movieId = movieId
        )
        // The page comes from the constructor page, not the current state, so each call replaces
        // the containers rather than appending to them.
        it.copy(
            page = page.copy(
                containers = listOf(container)
            ),
            hasSeeAll = hasSeeAll
        )
    }
}
