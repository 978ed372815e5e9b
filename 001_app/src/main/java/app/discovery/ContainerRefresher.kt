/*
 * Merges one loaded page into CmsPageViewModel's containerState. It appends the items not already
 * present, clears the loading and error flags, advances the paging offset, and derives the asset
 * kind and grid layout from the page and the view model's typeName.
 */
package app.discovery

import paging.EpisodesAndCount
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Movie
import app1001.common.domain.model.Show
import app1001.common.domain.model.cms.Container
import kotlinx.coroutines.flow.update

class ContainerRefresher(
    private val viewModel: CmsPageViewModel
) {

    /**
     * Checks for duplicates only against items already in state, so repeats inside the same page
     * are all appended. The check scans a list, so its cost grows as items already loaded times
     * new items.
     */
    suspend fun refresh(pageResult: EpisodesAndCount<Asset>) {
        val existingIds = viewModel.containerState.value.items.map { it.id }
        val newItems = pageResult.items.filter { it.id !in existingIds }

        // offset is the next page to fetch: a page's count is its page number, so page 1 moves it
        // to 2. It never moves back when an earlier page arrives again. hasMorePage is taken from
        // each page as it arrives.
        viewModel.containerState.update { state ->
            state.copy(
                items = state.items + newItems,
                isLoading = false,
                isError = false,
                offset = maxOf(state.offset, pageResult.count + 1),
                hasMorePage = pageResult.hasMore,
                assetType = when (pageResult.items.firstOrNull()) {
                    // The kind follows the page's first item only. An empty page counts as shows,
                    // a Movie as movies, a Show or Episode as shows, and anything else as movies.
                    null -> AssetKind.SHOW
                    is Movie -> AssetKind.MOVIE
                    is Show,
                    is Episode -> AssetKind.SHOW
                    else -> AssetKind.MOVIE
                },
                template = when (when (viewModel.typeName) {
                    "PORTRAIT" -> app.discovery.ContainerKind.PORTRAIT
                    "WIDE" -> app.discovery.ContainerKind.WIDE
                    "CATEGORY" -> app.discovery.ContainerKind.CATEGORY
                    "CONTINUE_WATCHING" -> app.discovery.ContainerKind.CONTINUE_WATCHING
                    "RECOMMENDATIONS" -> app.discovery.ContainerKind.RECOMMENDATIONS
                    else -> app.discovery.ContainerKind.CATEGORY
                }) {
                    // An unknown typeName falls back to CATEGORY and gets the Category grid.
                    // RECOMMENDATIONS shares the Wide grid with WIDE, and CONTINUE_WATCHING shares
                    // the Category grid with CATEGORY.
                    app.discovery.ContainerKind.RECOMMENDATIONS -> Container.Template.Grid(Container.ItemType.Wide)
                    app.discovery.ContainerKind.WIDE -> Container.Template.Grid(Container.ItemType.Wide)
                    app.discovery.ContainerKind.CONTINUE_WATCHING -> Container.Template.Grid(Container.ItemType.Category)
                    app.discovery.ContainerKind.CATEGORY -> Container.Template.Grid(Container.ItemType.Category)
                    app.discovery.ContainerKind.PORTRAIT -> Container.Template.Grid(Container.ItemType.Portrait)
                }
            )
        }
    }
}
