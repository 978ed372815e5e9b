// Stand-in for the Bitmovin Analytics SDK (com.bitmovin.analytics.api), written for this
// project's callers: player.BaseBitmovinPlayer builds AnalyticsConfig with seven positional
// arguments, and app.analytics.TaggedWrapper reads backendUrl and retryPolicy.
package com.bitmovin.analytics.api

/** How failed analytics samples are retried. */
enum class RetryPolicy {
    NO_RETRY,
    SHORT_TERM,
    LONG_TERM,
}

/** Verbosity of the analytics collector's log. */
enum class LogLevel {
    DEBUG,
    INFO,
    WARNING,
    ERROR,
}

/** Settings of the analytics collector. */
data class AnalyticsConfig(
    val licenseKey: String,
    val adTrackingDisabled: Boolean = false,
    val randomizeUserId: Boolean = false,
    val retryPolicy: RetryPolicy = RetryPolicy.NO_RETRY,
    val backendUrl: String = "https://analytics-ingress-global.bitmovin.com/",
    val logLevel: LogLevel = LogLevel.ERROR,
    val ssaiEngagementTrackingEnabled: Boolean = false,
)
