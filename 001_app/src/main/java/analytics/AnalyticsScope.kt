package analytics

/**
 * What the configuration block given to [AnalyticsClient.init] fills in: properties sent with
 * every event, and the plugins events go to.
 */
class AnalyticsScope {
    var properties: Map<String, Any?> = emptyMap()

    val plugins: MutableList<AnalyticsPlugin> = ArrayList()
}
