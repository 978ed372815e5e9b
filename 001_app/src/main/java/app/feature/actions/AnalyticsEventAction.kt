/*
 * Maps a fixed integer kind, chosen at construction, to one or two analytics events sent through
 * the given adapter each time the action is invoked. Kinds 6 and 7 each send a click event
 * followed by its confirmation, in that order, and any kind outside 0 to 7 falls through to the
 * help event.
 */
package app.feature.actions

import app.main.DismissClicked
import app.main.DismissConfirmed
import app.main.HelpClicked
import app.main.LoginClicked
import app.main.RestoreClicked
import app.main.SignUpClicked
import app.main.SkipClicked
import app.main.SkipConfirmed
import app.main.OnTelcoSubscriptionFlow as TelecomsActivationRequested
import app1001.common.domain.model.telecoms.TelecomsActivationStep
import player.cast.session.CastEventAdapter

internal class AnalyticsEventAction(
    private val track: CastEventAdapter,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> track.invoke(DismissClicked)
            1 -> {
                // Kinds 1 and 2 both report a telecom activation request from the subscription
                // page; only kind 2 names OTP verification as the starting step.
                val activationRequest = TelecomsActivationRequested("subscription_page")
                track.invoke(activationRequest)
            }
            2 -> {
                val otpActivationRequest =
                    TelecomsActivationRequested("subscription_page", startStep = TelecomsActivationStep.OTP_VERIFICATION)
                track.invoke(otpActivationRequest)
            }
            3 -> track.invoke(RestoreClicked)
            4 -> track.invoke(LoginClicked)
            5 -> track.invoke(SignUpClicked)
            6 -> {
                track.invoke(DismissClicked)
                track.invoke(DismissConfirmed)
            }
            7 -> {
                track.invoke(SkipClicked)
                track.invoke(SkipConfirmed)
            }
            else -> track.invoke(HelpClicked)
        }
    }
}
