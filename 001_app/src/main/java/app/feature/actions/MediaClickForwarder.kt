/*
 * Forwards a media click to the callback, always tagging it with the title_page source.
 */
package app.feature.actions

import app1001.common.domain.model.Media
import media.MediaNavigator as MediaClickCallback

internal class MediaClickForwarder(
    private val callback: MediaClickCallback,
    private val kind: Int,
) : Function1<Media, Unit> {
    override fun invoke(media: Media) {
        callback.invoke(media, "title_page")
    }
}
