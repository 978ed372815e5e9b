/*
 * Dialog event that starts the telco subscription flow. The platform defaults to "mobile_app" and
 * the first step to ELIGIBILITY_OFFER.
 */
package app.main

import app1001.common.domain.model.telecoms.TelecomsActivationStep

internal data class OnTelcoSubscriptionFlow(
    val source: String,
    val platform: String = "mobile_app",
    val startStep: TelecomsActivationStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
) : DialogEvent
