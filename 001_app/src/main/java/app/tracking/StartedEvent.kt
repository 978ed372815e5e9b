package app.tracking

import analytics.EventBuilder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState

/** Tracks a step of the telecom activation picked by [kind]; 12 is the OTP sent to the user's number. */
class StartedEvent(
    private val kind: Int,
    private val tsState: TelecomsActivationState,
    private val authState: AuthState,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        // Other kinds set no name, so nothing is sent for them.
        if (kind == 12) {
            builder.eventName = "otp_submitted"
            builder.put("partner_name", tsState.telecomName)
            builder.put("User_ID", authState.userId)
            builder.put("phone_number", tsState.phoneNumber)
            builder.put("platform", tsState.platform)
        }
    }
}
