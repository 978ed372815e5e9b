package app.feature.actions

import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media
import media.MediaHandler
import app.navigation.AppNavigator
import page.PageHolder
import java.util.Locale

class PageRouteHandler(
    private val handler: MediaHandler,
    private val pageHolder: PageHolder
) : (Asset) -> Unit {
    override fun invoke(asset: Asset) {
        AppNavigator.withMedia(asset) { media: Media ->
            val page = pageHolder.page
            // A title of "  Top Movies " gives "top_movies_page"; a blank title falls back to the
            // template name.
            val currentPageName = page.title
                .ifBlank { page.template.name }
                .trim()
                .lowercase(Locale.ROOT)
                .replace("\\s+".toRegex(), "_")
                .plus("_page")

            handler(media, currentPageName)
        }
    }
}
