package analytics

/** The tracking calls callers make on the application's analytics client. */
interface AnalyticsSink {
    /** Sends an event that has a name and no properties. */
    fun track(eventName: String)

    /** Sends the event the block fills in; nothing is sent when it sets no name. */
    fun track(block: (EventBuilder) -> Any?)

    /** Reports that the named screen was shown; the name is computed only when it is sent. */
    fun reportScreen(screenName: () -> String)
}
