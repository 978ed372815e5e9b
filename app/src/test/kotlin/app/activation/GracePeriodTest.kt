/*
 * Builds a GracePeriodManager over stub repositories whose one active ISP subscription ends a
 * given number of days from now, runs refreshSubscription, and checks the GracePeriodStatus it
 * publishes. Every manager shares the Robolectric application context and a PreferenceStore over
 * it. The second test uses fresh managers after dismissing, so its outcome depends on state kept
 * through that shared context and on the order of its calls.
 */
package app.activation

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.preferences.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import app1001.common.domain.model.isp.GracePeriodStatus
import app1001.common.domain.model.subscription.ActiveSubscriptionResponse
import app1001.common.domain.model.subscription.Subscription
import app1001.common.domain.model.subscription.SubscriptionLatestResponse
import app1001.common.domain.model.subscription.SubscriptionPaymentMethod
import app1001.common.domain.model.telecoms.TelecomVerifyOtpResponse
import datasource.UserAppPreferencesDataSource
import flags.FeatureFlagStore
import java.time.OffsetDateTime
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import repository.FeatureFlags
import repository.RemoteConfig
import repository.SubscriptionRepository
import repository.SubscriptionRepository2

/** The ISP grace-period windows around a subscription's end date, and a dismissed alert. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GracePeriodTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val auth = LocalUserAuthDataSourceImpl(context, UserAppPreferencesDataSource(context))

    /**
     * The extra hour keeps whole-day counts from dropping by one while the test runs: endsInDays =
     * 2 gives an end 2 days 1 hour ahead, still 2 whole days later; without it, milliseconds later
     * it would count as 1.
     */
    private fun manager(endsInDays: Long): GracePeriodManager {
        val subscription = Subscription(
            paymentMethod = SubscriptionPaymentMethod(name = "isp", ispName = "Telco"),
            endDate = OffsetDateTime.now().plusDays(endsInDays).plusHours(1).toString(),
        )
        // Only getActiveSubscriptions answers, with the one subscription; the auto-login and
        // telecom OTP calls fail with UnsupportedOperationException.
        val subscriptions = object : SubscriptionRepository2 {
            override suspend fun getActiveSubscriptions() = Result.success(ActiveSubscriptionResponse(listOf(subscription)))
            override suspend fun autoLogin(autoLoginUrl: String) = Result.failure<String>(UnsupportedOperationException())
            override suspend fun sendOtp(mobileNumber: String) = Result.failure<Unit>(UnsupportedOperationException())
            override suspend fun verifyOtp(mobileNumber: String, otpCode: String) =
                Result.failure<TelecomVerifyOtpResponse>(UnsupportedOperationException())
        }
        // Both calls answer an empty latest-subscriptions response.
        val latest = object : SubscriptionRepository<SubscriptionLatestResponse> {
            override suspend fun load() = Result.success(SubscriptionLatestResponse())
            override suspend fun submit(first: String, second: String) = Result.success(SubscriptionLatestResponse())
        }
        val flags = object : FeatureFlags { override val store = FeatureFlagStore(auth) }
        // The RemoteConfig object overrides nothing, so the manager gets the interface's own
        // defaults.
        return GracePeriodManager(subscriptions, latest, flags, PreferenceStore(context), object : RemoteConfig {})
    }

    @Test
    fun statusFollowsTheWindowAroundTheEndDate() = runBlocking {
        // Two days before the end date, three days after it, twenty days after it, and thirty days
        // before it: four managers, four expected statuses.
        val before = manager(endsInDays = 2).apply { refreshSubscription() }.gracePeriodState.value
        assertTrue("$before", before is GracePeriodStatus.BeforeExpiration)
        val active = manager(endsInDays = -3).apply { refreshSubscription() }.gracePeriodState.value
        assertTrue("$active", active is GracePeriodStatus.ActiveGracePeriod)
        assertEquals("Telco", active!!.ispName)
        val expired = manager(endsInDays = -20).apply { refreshSubscription() }.gracePeriodState.value
        assertTrue("$expired", expired is GracePeriodStatus.ExpiredGracePeriod)
        assertNull(manager(endsInDays = 30).apply { refreshSubscription() }.gracePeriodState.value)
    }

    @Test
    fun aDismissedAlertStaysHiddenUntilFarFromExpiry() = runBlocking {
        val manager = manager(endsInDays = -3).apply { refreshSubscription() }
        manager.dismissGracePeriodAlert(manager.gracePeriodState.value)
        // After the dismissal, checking again on the same manager publishes nothing.
        assertNull(manager.apply { checkGracePeriod() }.gracePeriodState.value)
        manager(endsInDays = 30).refreshSubscription()   // far from expiry: alerts are turned back on
        // A fresh manager three days past the end shows the alert again only because the
        // far-from-expiry refresh ran in between.
        assertTrue(manager(endsInDays = -3).apply { refreshSubscription() }.gracePeriodState.value is GracePeriodStatus.ActiveGracePeriod)
    }
}
