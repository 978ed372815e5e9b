package app.events

import analytics.EventBuilder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState

/**
 * Tracks the start of a telecom renewal ([kind] 8) from [source] on [platform], with the state
 * from before the activation sheet is shown.
 */
class TelecomRenewalEvent(
    private val tsState: TelecomsActivationState,
    private val authState: AuthState,
    private val source: String,
    private val platform: String,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        if (kind == 8) {
            builder.eventName = "telco_renewal_started"
            builder.put("partner_name", tsState.telecomName)
            builder.put("User_ID", authState.userId)
            builder.put("phone_number", tsState.phoneNumber)
            builder.put("source", source)
            builder.put("platform", platform)
        }
    }
}
