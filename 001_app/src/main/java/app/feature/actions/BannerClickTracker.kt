/*
 * Fills an analytics event builder with a banner_clicked event that describes a CMS container and
 * its position in the list.
 */
package app.feature.actions

import analytics.EventBuilder
import app1001.common.domain.model.cms.Container

internal class BannerClickTracker(
    private val container: Container,
    private val position: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.eventName = "banner_clicked"
        val type = container.type
        val rawName = type?.rawName ?: ""
        builder.put("link_type", rawName)
        val container2 = container
        val topic = container2.topic
        val string2 = topic ?: ""
        builder.put("topic", string2)
        val container3 = container
        val topic2 = container3.topic
        // A null topic is appended as the text "null", so topic "promo" at position 2 gives
        // "promo2", but no topic gives "null2".
        val stringBuilder = StringBuilder().append(topic2).append(position)
        val string3 = stringBuilder.toString()
        builder.put("banner_id", string3)
    }
}
