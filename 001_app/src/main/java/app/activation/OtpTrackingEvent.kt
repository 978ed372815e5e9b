/*
 * Fills an analytics event builder. The class is itself a function of EventBuilder, so an instance
 * can be passed wherever a builder callback is expected. The constructor fixes the state,
 * credentials and index, and invoke uses the index only to choose the event name.
 */
package app.activation

import analytics.EventBuilder
import app1001.common.domain.model.account.UserCredentials
import app1001.common.domain.model.telecoms.TelecomsActivationState

/** Tracks a successful OTP submission (index 0) or an OTP resend (otherwise). */
class OtpTrackingEvent(
    private val tsState: TelecomsActivationState,
    private val credentials: UserCredentials,
    private val index: Int
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (index) {
            0 -> {
                builder.eventName = "otp_submission_successful"
                with(builder) {
                    put("partner_name", tsState.telecomName)
                    put("User_ID", credentials.userId)
                    put("phone_number", tsState.phoneNumber)
                    put("platform", tsState.platform)
                }
            }
            else -> {
                // Any index other than 0, negative ones included, lands here. The four properties
                // match the submission branch, so only the event name tells the two apart.
                builder.eventName = "otp_resent"
                with(builder) {
                    put("partner_name", tsState.telecomName)
                    put("User_ID", credentials.userId)
                    put("phone_number", tsState.phoneNumber)
                    put("platform", tsState.platform)
                }
            }
        }
    }
}
