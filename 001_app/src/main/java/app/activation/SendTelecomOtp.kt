/*
 * Requests an OTP for the mobile number stored in the account credentials. On success it sends an
 * otp_submitted analytics event, sets the shared timerValue to 120, and starts the controller's
 * timer. The value is written before startTimer, so the timer sees the full starting value. On
 * failure the method only logs.
 */
package app.activation

import app.dispatch.TelecomActivationController
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.telecoms.TelecomsActivationState
import app.prefetch.EnvironmentHolder
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import repository.SubscriptionRepository2
import usecase.CategorySource
import player.PlayerHelpers
import timber.log.Timber

/** Sends an OTP to the user's mobile number and starts the 2-minute countdown timer. */
@Suppress("UNCHECKED_CAST")
class SendTelecomOtp(
    private val flow: TelecomActivationController,
    private val tsState: TelecomsActivationState,
    private val authState: AuthState,
    private val phoneNumber: String
) {
    suspend fun send() {
        // The OTP goes to the number in the credentials, not to the phoneNumber parameter. That
        // parameter is used only in the analytics event.
        val mobile = ((flow.userSession as CategorySource).environment as EnvironmentHolder).account.userCredentials.mobileNumber
        val result = (flow.otpSender as SubscriptionRepository2).sendOtp(mobile)
        result.onSuccess {
            PlayerHelpers.getAnalyticsTracker().track { builder ->
                builder.eventName = "otp_submitted"
                builder.put("partner_name", tsState.telecomName)
                builder.put("User_ID", authState.userId)
                builder.put("phone_number", phoneNumber)
                builder.put("platform", tsState.platform)
            }
            (flow.state as MutableStateFlow<TelecomsActivationState>).update { it.copy(timerValue = 120) }
            flow.startTimer()
        }
        // Failure is only logged at debug level. The state and the timer are left untouched, so no
        // countdown begins.
        result.onFailure { Timber.d(it, "sendTelecomOtp failed") }
    }
}
