/*
 * Callable tracker that fills an EventBuilder: mode 0 names a language-change event, and every
 * other mode names the VPN-blocking popup shown from the home page.
 */
package app.main

import analytics.EventBuilder

/**
 * Analytics tracker function for logging events
 */
class AnalyticsTracker(val mode: Int) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (mode) {
            0 -> {
                builder.eventName = "language.change"
            }

            else -> {
                // Any non-zero mode lands here, not only 1.
                builder.eventName = "vpnblocking_popup_shown"
                builder.put("source", "home_page")
            }
        }
    }

    companion object {
        val languageChangeTracker = AnalyticsTracker(0)
        val vpnBlockingPopupTracker = AnalyticsTracker(1)
    }
}
