package usecase

import app.analytics.AnalyticsTracker

/**
 * Sends screen and user events to [analyticsTracker].
 */
class AnalyticsUseCase(
    val analyticsTracker: AnalyticsTracker
)
