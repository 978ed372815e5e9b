package app.analytics

import analytics.AnalyticsSink

/**
 * The analytics client as the dependency graph hands it out (analyticsHelper()); besides named
 * events it tracks event constants, whose lowercased name is the event name.
 */
interface AnalyticsTracker : AnalyticsSink {
    fun track(event: Enum<*>)
}
