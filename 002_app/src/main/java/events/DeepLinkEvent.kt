package events

import analytics.EventBuilder

/**
 * Tracks a step of a deep-link login picked by [kind], for the user the deep link names:
 * 14 the deep-link login shown, 15 another user found logged in, 16 the deep-link user cleared,
 * 17 the deep-link flow started.
 */
class DeepLinkEvent(
    private val deepLinkUserId: String,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        // Other kinds set no name, so nothing is sent for them.
        builder.eventName = when (kind) {
            14 -> "deeplink_login_shown"
            15 -> "deeplink_different_account"
            16 -> "deeplink_user_cleared"
            17 -> "deeplink_flow_started"
            else -> return
        }
        builder.put("deeplink_user_id", deepLinkUserId)
    }
}
