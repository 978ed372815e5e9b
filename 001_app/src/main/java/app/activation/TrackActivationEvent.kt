/*
 * Fills an analytics event builder for two telecom activation steps. The class is a function of
 * EventBuilder, so an instance can be handed to a tracker as its builder block. The index picks
 * the step and isRenewal picks between the activation and renewal event names.
 */
package app.activation

import analytics.EventBuilder
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState

/** Tracks the telecom activation click (index 0) or the registration confirmation (otherwise). */
class TrackActivationEvent(
    private val isRenewal: Boolean,
    private val tsState: TelecomsActivationState,
    private val authState: AuthState,
    private val index: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        when (index) {
            0 -> {
                builder.eventName = if (isRenewal) "telco_renewal_confimration_clicked" else "telco_activation_clicked"
                with(builder) {
                    put("partner_name", tsState.telecomName)
                    put("User_ID", authState.userId)
                    put("phone_number", tsState.phoneNumber)
                    // Renewal events carry two extra properties, source and platform. Activation
                    // events get only the partner name, user ID and phone number.
                    if (isRenewal) {
                        put("source", tsState.source)
                        put("platform", tsState.platform)
                    }
                }
            }
            else -> {
                // Every non-zero index reaches this branch. For example, with isRenewal true and
                // index 1, the event is named telco_renewal_confirmed and holds five properties.
                builder.eventName = if (isRenewal) "telco_renewal_confirmed" else "telco_registered_continue"
                with(builder) {
                    put("partner_name", tsState.telecomName)
                    put("User_ID", authState.userId)
                    put("phone_number", tsState.phoneNumber)
                    if (isRenewal) {
                        put("source", tsState.source)
                        put("platform", tsState.platform)
                    }
                }
            }
        }
    }
}
