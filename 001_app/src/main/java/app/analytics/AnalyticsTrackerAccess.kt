package app.analytics

import analytics.AnalyticsClient
import analytics.AnalyticsEvent

/** The application's analytics client for code outside the graph, as PlayerHelpers reaches it. */
fun analyticsTracker(): AnalyticsClient = AnalyticsClient.get(AnalyticsEvent.PLAYER) as AnalyticsClient
