package analyticsevents

import analytics.EventBuilder
import app1001.common.domain.model.MediaAsset

/**
 * Fills the analytics event about [asset] that [kind] names: 16 the trailer of a movie was
 * watched, 21 the trailer of a show.
 */
class ContentAnalyticsEvent(
    private val asset: MediaAsset,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.eventName = "trailer_watched"
        builder.put("contentId", asset.id)
        builder.put("contentTitle", asset.title)
        builder.put("contentType", if (kind == 16) "movie" else "show")
    }
}
