/*
 * Opens a media item from a top-level navigation page, passing along a label built from that
 * page's title, or from its template name when the title is blank.
 */
package app.feature.actions

import app1001.common.domain.model.Media
import media.MediaNavigator
import app.player2.TopLevelNavigationItem

class MediaPageRouter(
    val mediaNavigator: MediaNavigator,
    val item: TopLevelNavigationItem,
) : (Media) -> Unit {
    override fun invoke(media: Media) {
        val page = item.page
        val title = page.title
        // Page title, or the template name when blank, in snake case
        val rawTitle = if (title.isBlank()) page.template.name else title
        // For example a title "  My List " becomes "my_list", so the label passed on is
        // "my_list_page".
        val englishTitle =
            rawTitle
                .trim()
                .lowercase()
                .replace(Regex("\\s+"), "_")

        mediaNavigator(media, "${englishTitle}_page")
    }
}
