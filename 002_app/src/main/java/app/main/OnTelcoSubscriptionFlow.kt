/*
 * A dialog event that starts a telecom subscription flow, carrying its source, the platform and
 * the activation step to begin at.
 */
package app.main

import app1001.common.domain.model.telecoms.TelecomsActivationStep

data class OnTelcoSubscriptionFlow private constructor(
    val source: String,
    val platform: String,
    val startStep: TelecomsActivationStep,
) : DialogEvent {
    // The platform is always fixed to the mobile app
    constructor(source: String, startStep: TelecomsActivationStep) : this(source, "mobile_app", startStep)

    /**
     * Callers passing only a source start at ELIGIBILITY_OFFER.
     */
    constructor(source: String) : this(source, TelecomsActivationStep.ELIGIBILITY_OFFER)
}
