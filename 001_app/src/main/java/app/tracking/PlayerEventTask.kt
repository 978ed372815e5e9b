package app.tracking

import analytics.EventBuilder
import app1001.common.domain.model.account.UserCredentials
import com.bitmovin.player.api.deficiency.ErrorEvent
import player.BaseBitmovinPlayer

/**
 * Tracks an event about [first] and [second], picked by [kind]. 11: the user's number is eligible
 * for activation with a telecom ([first] the telecom's name, [second] the user's credentials).
 * 26: the player failed ([first] the player, [second] Bitmovin's error event), with the asset's
 * analytics parameters. Other kinds set no name, so nothing is sent. A mismatched argument fails
 * its cast with ClassCastException.
 */
class PlayerEventTask(
    private val kind: Int,
    private val first: Any?,
    private val second: Any?,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (kind) {
            11 -> {
                val telecom = first as String
                val credentials = second as UserCredentials
                builder.eventName = "telco_eligible"
                builder.put("partner_name", telecom)
                builder.put("phone_number", credentials.mobileNumber)
            }
            26 -> {
                val player = first as BaseBitmovinPlayer
                val error = second as ErrorEvent
                builder.eventName = "video_error"
                for ((key, value) in player.playerParams) {
                    builder.put(key, value)
                }
                builder.put("error_code", error.code.value)
                builder.put("error_message", error.message)
                builder.put("position", player.player.currentTime)
            }
        }
    }
}
