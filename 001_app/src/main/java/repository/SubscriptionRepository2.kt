package repository

import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse

/**
 * Subscription queries the activation flows run. The graph hands out usecase.SubscriptionQuery
 * instances for it, one per query (the kind each was built with), so every caller uses only its
 * own member.
 */
interface SubscriptionRepository2 {
    /** The user's active subscriptions; the first one is the current subscription. */
    suspend fun getActiveSubscriptions(): Result<ActiveSubscriptionResponse>

    /** Opens the ISP's automatic login URL and returns the data its user-info call needs. */
    suspend fun autoLogin(autoLoginUrl: String): Result<String>

    /** Sends a one-time code to [mobileNumber] by SMS. */
    suspend fun sendOtp(mobileNumber: String): Result<Unit>

    /** Checks [otpCode] for [mobileNumber]; a rejected code is a success with success = false. */
    suspend fun verifyOtp(mobileNumber: String, otpCode: String): Result<TelecomVerifyOtpResponse>
}
