/*
 * Immutable snapshot of a content screen: its container, modules, watchlist count, selected tab
 * ids and page. It also holds favorites both unfiltered and filtered by the selected tabs, and
 * changes are made with copy.
 */
package app.content.state

import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page

data class MyContentState(
    val container: Container,
    val modules: List<MyContentModuleState>,
    val totalWatchlistCount: Int?,
    val selectedTabTitles: Set<Int>,
    val page: Page,
    val allFavorites: List<Any>,
    val filteredFavorites: List<Any>
) {
    companion object {
        /**
         * Starting value for FavoritesViewModel. It has a container with an empty id and a
         * portrait carousel, a null count, no tabs selected, Page.EMPTY and empty lists.
         */
        val EMPTY = MyContentState(
            container = Container("", Container.Template.Carousel(Container.ItemType.Portrait)),
            modules = emptyList(),
            totalWatchlistCount = null,
            selectedTabTitles = emptySet(),
            page = Page.EMPTY,
            allFavorites = emptyList(),
            filteredFavorites = emptyList()
        )
    }
}
