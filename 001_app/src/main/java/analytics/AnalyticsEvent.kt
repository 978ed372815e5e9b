package analytics

/**
 * The area a client tracks for. Events sent through [AnalyticsClient.get] for an area carry it
 * as their "category" property.
 */
enum class AnalyticsEvent {
    PLAYER,
}
