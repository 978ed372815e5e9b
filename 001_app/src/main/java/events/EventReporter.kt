package events

import app.analytics.AnalyticsTracker

/**
 * Reports events to [analyticsTracker]. Some view models build it without one (HomeViewModel,
 * PurchaseViewModel); [analyticsTracker] is then null.
 */
class EventReporter(val analyticsTracker: AnalyticsTracker? = null)
