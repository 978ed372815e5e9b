package usecase

import app.analytics.AnalyticsTracker
import app.prefetch.ContentDataSource
import app.profile.ProfileProvider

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
)
