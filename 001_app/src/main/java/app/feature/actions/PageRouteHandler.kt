/*
 * Passes an asset's media to the media handler along with a page name. The page name is built from
 * the current page of the held NavigationItem. The lambda runs with the media that
 * AppNavigator.withMedia supplies for the asset.
 */
package app.feature.actions

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media
import media.MediaNavigator as MediaHandler
import app.navigation.AppNavigator
import app.player2.NavigationItem as PageHolder
import java.util.Locale

class PageRouteHandler(
    private val handler: MediaHandler,
    private val pageHolder: PageHolder
) : (Asset) -> Unit {
    override fun invoke(asset: Asset) {
        AppNavigator.withMedia(asset) { media ->
            val page = pageHolder.page
            // The title is used, or the template name when the title is blank. It is then trimmed,
            // lowercased, and its whitespace runs become underscores, so " Top Movies " gives
            // "top_movies_page".
            val currentPageName = page.title
                .ifBlank { page.template.name }
                .trim()
                .lowercase(Locale.ROOT)
                .replace("\\s+".toRegex(), "_")
                .plus("_page")

            // The cast throws if the supplied media is not a Media.
            handler(media as Media, currentPageName)
        }
    }
}
