package app.otp.signup

import app.api.StreamingApiClient
import app.otp.OtpCodeViewModel
import usecase.AppConfig

/** The sign-up OTP screen's view model (a correct code signs the new user in). */
class OtpViewModel(
    configRepository: AppConfig,
    apiClient: StreamingApiClient,
    phoneNumber: String,
) : OtpCodeViewModel(configRepository, apiClient, phoneNumber) {
    /** How many codes the user tried. */
    var attempts: Int = 0
}
