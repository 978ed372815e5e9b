package app.tracking

import analytics.EventBuilder

/** Tracks a player choice named by [label], the event picked by [kind]; 19 is a subtitle change. */
class LabeledEvent(
    private val label: String,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        // Other kinds set no name, so nothing is sent for them.
        if (kind == 19) {
            builder.eventName = "subtitle_changed"
            builder.put("subtitle_language", label)
        }
    }
}
