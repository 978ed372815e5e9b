/*
 * Fills a tracking event for a share action with the share level value and the id of the asset.
 * Both branches set the same event name and the same two properties, so the kind does not change
 * the result.
 */
package app.ui.feature

import analytics.ShareLevel
import analytics.EventBuilder as TrackEventBuilder
import app1001.common.domain.model.MediaAsset

class ShareTrackingLambda(
    private val shareInfo: ShareLevel,
    private val asset: MediaAsset,
    private val kind: Int,
) : Function1<TrackEventBuilder, Unit> {
    /**
     * The event name is set before the properties are added.
     */
    override fun invoke(eventTrack: TrackEventBuilder) {
        when (kind) {
            0 -> {
                eventTrack.eventName = "action.share"
                eventTrack.put("shareLevel", shareInfo.value)
                eventTrack.put("contentId", asset.id)
            }
            else -> {
                eventTrack.eventName = "action.share"
                eventTrack.put("shareLevel", shareInfo.value)
                eventTrack.put("contentId", asset.id)
            }
        }
    }
}
