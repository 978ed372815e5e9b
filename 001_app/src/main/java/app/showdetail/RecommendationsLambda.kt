/*
 * Wraps a loaded page of recommended assets in a single grid Container, titled from the view
 * model's page and tagged with its `showId`.
 */
package app.showdetail

import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.flow.update
import paging.EpisodesAndCount

internal class RecommendationsLambda(
    private val viewModel: ShowDetailViewModel,
) : suspend (EpisodesAndCount<Asset>) -> Unit {

    override suspend fun invoke(request: EpisodesAndCount<Asset>) {
        val listOf = listOf(
            Container(
                title = viewModel.page.title,
                template = Container.Template.Grid(itemType = Container.ItemType.ShowRecommendations),
                items = request.items,
                showId = viewModel.showId
            )
        )
        // The page is copied from `viewModel.page` rather than from the state, so the page in
        // `uiState` ends up holding only this one recommendations container.
        viewModel.uiState.update { state ->
            state.copy(
                page = viewModel.page.copy(containers = listOf)
            )
        }
    }
}
