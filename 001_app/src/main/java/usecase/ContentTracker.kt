package usecase

import app.analytics.AnalyticsTracker
import app.prefetch.ContentDataSource
import app.profile.ProfileProvider
import app1001.common.domain.model.MediaAsset

/**
 * Tracks what the current profile ([profileProvider]) watches: content from [dataSource], events
 * to [analyticsTracker]. [kind] says which of the merged use cases this instance is; the number is
 * fixed at each construction site and instances with different kinds are not interchangeable.
 */
class ContentTracker(
    val profileProvider: ProfileProvider,
    val dataSource: ContentDataSource,
    val analyticsTracker: AnalyticsTracker,
    val kind: Int
) {
    /** Reports how far [asset] was watched, in seconds of [duration]. */
    fun saveProgress(asset: MediaAsset, position: Double, duration: Double) {
        analyticsTracker.track { builder ->
            builder.eventName = "playback_progress"
            builder.put("content_id", asset.id)
            builder.put("position", position.toInt())
            builder.put("duration", duration.toInt())
        }
    }
}
