package guidetracking

import analytics.EventBuilder
import app1001.common.domain.model.Channel

/**
 * Tracks a click on [channel] in the TV guide as action.click.channel, with the channel's title
 * under both channelName and title (the event of app.screens2.ActionHandler's kind 11).
 */
class ChannelTrackingAction(private val channel: Channel) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        builder.eventName = "action.click.channel"
        builder.put("channelName", channel.title)
        builder.put("title", channel.title)
    }
}
