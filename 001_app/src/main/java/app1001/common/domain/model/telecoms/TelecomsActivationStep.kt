/*
 * Steps of the telecom activation sheet; ELIGIBILITY_OFFER is the state's default.
 */
package app1001.common.domain.model.telecoms

enum class TelecomsActivationStep {
    ELIGIBILITY_OFFER,
    OTP_VERIFICATION,
    SUCCESS
}
