/*
 * Builds an AnalyticsTrackingEvent from a callback, an analytics event and the fixed value 2, then
 * passes it to events.collect.
 */
package app.subscription.ui

import app.common.AnalyticsTrackingEvent
import app.feature.actions.ActionCallback
import app.feature.actions.AnalyticsEventAction

private suspend fun ManageSubscriptionViewModel.collectSubscriptionFlow(action: ActionCallback, event: AnalyticsEventAction) {
    events.collect(AnalyticsTrackingEvent(2, action, event))
}
