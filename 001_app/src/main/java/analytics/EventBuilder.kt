package analytics

/**
 * Filled by a tracking block: the event name, its properties in the order they were put, and an
 * optional error. An event whose name stays null is not sent.
 */
class EventBuilder {
    var eventName: String? = null

    /** Set for error events; plugins that report errors receive it alongside the event. */
    var error: Throwable? = null

    val properties: MutableMap<String, Any?> = LinkedHashMap()

    /** A later put under the same name replaces the earlier value. */
    fun put(name: String, value: Any?) {
        properties[name] = value
    }
}
