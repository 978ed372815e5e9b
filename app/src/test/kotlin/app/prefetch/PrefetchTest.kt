package app.prefetch

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import app.main.MainViewModel
import java.time.Duration
import mobile.app.StartedApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The first-launch prefetch from the app's start on Wi-Fi: the navigation pages' titles land in the
 * content cache (the Movies page's second page too, before that page is opened), and a prefetched
 * title's details open without asking the backend for it again.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PrefetchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun firstStartPrefetchesTheNavigationTitlesAndTheirDetailsAskNothingMore() {
        app.server.catalogue.configuration.getAsJsonObject("prefetchConfig").addProperty("enable", true)
        app.launch()
        val cache = ViewModelProvider(app.activity)[MainViewModel::class.java].promoRepository.dao
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            cache.asset("movie-25") != null && cache.asset("movie-1") != null
        }
        app.waitFor(hasText("The Long Road"))
        app.server.requests.clear()
        compose.onAllNodesWithText("The Long Road")[0].performClick()
        app.waitFor(hasTestTag("movie_detail_title") and hasText("The Long Road"))
        assertFalse(app.server.requests.toString(), "assets/movie-1" in app.server.requests)
    }
}
