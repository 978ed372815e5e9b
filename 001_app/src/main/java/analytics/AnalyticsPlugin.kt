package analytics

/**
 * A destination for tracked events, added to [AnalyticsScope.plugins] when the client is
 * configured. [properties] already holds the scope's properties merged with the event's own.
 */
interface AnalyticsPlugin {
    fun track(name: String, properties: Map<String, Any?>, error: Throwable?)

    fun screen(name: String, properties: Map<String, Any?>)
}
