package navigation

import app1001.common.domain.model.Media
import media.MediaNavigator

/**
 * What AppNavigator.withMedia hands an asset's media to (AssetClickHandler, kind 1): the media
 * goes to [callback] with the screen it was started from ([source]).
 */
class NavBackStack(
    private val kind: Int,
    private val callback: MediaNavigator,
    private val source: String,
) : (Any?) -> Unit {
    override fun invoke(media: Any?) {
        callback(media as Media, source)
    }
}
