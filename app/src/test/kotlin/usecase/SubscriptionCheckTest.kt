/*
 * Builds a real API client against a stubbed backend and wraps it in `SubscriptionRepository`,
 * which feeds both the playback use case and the subscription query. The test changes the
 * backend's package grant for "guest" partway through and then stops the server. This shows which
 * answers come from the network and which from the last package list read.
 */
package usecase

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.api.StreamingApiClient
import app.config2.ApiClientConfig
import app.preferences.PreferenceStore
import app1001.common.domain.model.Media
import app1001.common.domain.model.Movie
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.SubscriptionRepository
import datasource.UserAppPreferencesDataSource
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.backend.BackendServer

/** Paid streams and the active subscription follow the packages the backend says the user holds. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SubscriptionCheckTest {
    private val server = BackendServer()

    /**
     * Stops the server even when an assertion fails mid-test.
     */
    @After
    fun tearDown() = server.stop()

    @Test
    fun paidStreamNeedsThePackage() = runBlocking {
        server.start()
        val context = ApplicationProvider.getApplicationContext<Application>()
        val auth = LocalUserAuthDataSourceImpl(context, UserAppPreferencesDataSource(context))
        val client = StreamingApiClient(server.baseUrl(), ApiClientConfig, PreferenceStore(context).clientSettings, auth, null)
        // Every repository call gets the same client, so all three use cases talk to one backend.
        val repository = SubscriptionRepository { client }
        val playback = SubscriptionUseCase(repository, 3)
        val subscriptions = SubscriptionQuery(repository, 1)

        // With no packages granted, movie-1 still gets a token, movie-3 does not, and the
        // subscription list is empty.
        assertTrue(playback.refreshToken("movie-1").isSuccess)
        assertTrue(playback.refreshToken("movie-3").isFailure)
        assertTrue(subscriptions.getActiveSubscriptions().getOrThrow().subscriptions.isEmpty())

        // Grants package 1 to "guest"; requests made after this see it.
        server.setPackages("guest", 1)
        assertTrue(playback.refreshToken("movie-3").getOrThrow().endsWith("media/movie-3/index.m3u8"))
        assertEquals(1, subscriptions.getActiveSubscriptions().getOrThrow().subscriptions.single().packageCode)
        // Package 1 does not cover package 2's content.
        assertTrue(playback.refreshToken("movie-4").isFailure)
        // The player's check: free for anyone, a premium title for its package; offline, the package last read.
        val (free, own, other) = listOf(0, 1, 2).map { Media(Movie(premiumContentType = PremiumContentType(it))) }
        // Premium content types 0, 1 and 2 give [true, true, false].
        assertEquals(listOf(true, true, false), listOf(free, own, other).map { subscriptions.checkSubscription("test", it).getOrThrow() })
        server.stop()
        // With the server down, the package list read last still grants type 1 and still refuses
        // type 2.
        assertEquals(listOf(true, false), listOf(own, other).map { subscriptions.checkSubscription("test", it).getOrThrow() })
    }
}
