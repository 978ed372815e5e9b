/*
 * Immutable snapshot of the telecom activation bottom sheet, starting at the eligibility offer
 * step with no flow type.
 */
package app1001.common.domain.model.telecoms

import app1001.common.domain.model.mika.MikaConfigurationResponse

/**
 * The defaults give a hidden, idle sheet, with timerValue at 120 and otpLength taken from the
 * configuration default.
 */
data class TelecomsActivationState(
    val showBottomSheet: Boolean = false,
    val currentStep: TelecomsActivationStep = TelecomsActivationStep.ELIGIBILITY_OFFER,
    val flowType: TelecomFlowType = TelecomFlowType.NONE,
    val telecomName: String = "",
    val iconUrls: List<String> = emptyList(),
    val otpCode: String = "",
    val isOtpError: Boolean = false,
    val isLoading: Boolean = false,
    val timerValue: Int = 120,
    val phoneNumber: String = "",
    val phoneNumberLastDigits: String = "",
    val source: String = "",
    val platform: String = "",
    val otpLength: Int = MikaConfigurationResponse.TELCO_DEFAULT_OTP_LENGTH
)
