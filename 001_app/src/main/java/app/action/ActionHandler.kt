package app.action

import app.feature.actions.AssetClickHandler
import app.feature.actions.MediaClickForwarder
import app.navigation.AppNavigator
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media
import media.MediaNavigator

/**
 * Plays what can be played at once: an asset that makes media (a movie or an episode) goes to
 * [onPlay] with the screen it was started from, through AssetClickHandler (kind 1); without a
 * source (a title's details) through MediaClickForwarder, as "title_page".
 */
class ActionHandler(private val onPlay: MediaNavigator) {

    /** Plays [asset] when it makes media; false when it does not, so the caller can open it instead. */
    fun handle(asset: Asset, source: String? = null): Boolean {
        var handled = false
        val played = MediaNavigator { media, from ->
            handled = true
            onPlay(media, from)
        }
        if (source == null) {
            AppNavigator.withMedia(asset) { media -> MediaClickForwarder(played, 0)(media as Media) }
        } else {
            AssetClickHandler(1, null, played)(asset, source)
        }
        return handled
    }
}
