package app.otp.password

import app.api.StreamingApiClient
import app.otp.OtpCodeViewModel
import usecase.AppConfig

/**
 * The forgot-password OTP screen's view model: a correct code signs the user in, so the new
 * password can be set next.
 */
class PasswordViewModel(
    configRepository: AppConfig,
    apiClient: StreamingApiClient,
    phoneNumber: String,
) : OtpCodeViewModel(configRepository, apiClient, phoneNumber)
