package app.action

import app.navigation.AppNavigator
import app1001.common.domain.model.Asset
import app1001.common.domain.model.Media

/**
 * Plays what can be played at once: an asset that makes media (a movie or an episode) goes to
 * [onPlay] with the screen it was started from.
 */
class ActionHandler(private val onPlay: (Media, String) -> Unit) {

    /** Plays [asset] when it makes media; false when it does not, so the caller can open it instead. */
    fun handle(asset: Asset, source: String = ""): Boolean {
        var handled = false
        AppNavigator.withMedia(asset) { media ->
            onPlay(media as Media, source)
            handled = true
        }
        return handled
    }
}
