package app.feature.actions

import androidx.compose.runtime.State
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import app.player2.TopLevelNavigationItem

class NavigationPagesBuilder(
    val state: State<ImmutableList<TopLevelNavigationItem>>,
    val startItem: TopLevelNavigationItem,
) : () -> ImmutableList<TopLevelNavigationItem> {
    /**
     * Recomputed from the current state value on every call.
     */
    override fun invoke(): ImmutableList<TopLevelNavigationItem> {
        var pages: List<TopLevelNavigationItem> = state.value

        // With more than five entries the "more" entry takes the fifth slot
        if (pages.size > 5) {
            // A copy is made so that state.value is never mutated. For example, six items become
            // seven, with more at index 4.
            val updatedPages = pages.toMutableList()
            pages = updatedPages
            updatedPages.add(4, moreMenuItem)
        }

        // The first entry takes over the start item's route and page id when the start item is missing
        if (!pages.contains(startItem)) {
            // An empty list stays empty here, so the start item is never added.
            pages =
                pages.mapIndexed { idx, navigationItem ->
                    if (idx == 0)
                        navigationItem.copy(
                            page = navigationItem.page.copy(id = startItem.page.id),
                            route = startItem.route,
                        ) else navigationItem
                }
        }

        return pages.toImmutableList()
    }
}
