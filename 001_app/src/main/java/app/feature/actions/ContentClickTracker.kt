/*
 * Fills an analytics event builder for a click on a content discovery entry. Kind 0 records
 * content_partner_clicked under content_provider, and any other kind records content_clicked under
 * carousel_specific_partner, both with the entry's name.
 */
package app.feature.actions

import analytics.EventBuilder
import app1001.common.domain.model.ContentDiscovery

internal class ContentClickTracker(
    private val discovery: ContentDiscovery,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (kind) {
            0 -> {
                builder.eventName = "content_partner_clicked"
                builder.put("content_provider", discovery.name)
            }
            else -> {
                builder.eventName = "content_clicked"
                builder.put("carousel_specific_partner", discovery.name)
            }
        }
    }
}
