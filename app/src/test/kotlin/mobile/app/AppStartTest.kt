package mobile.app

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.test.core.app.ApplicationProvider
import app.testing.TestAppConfigDataSource
import app.ui.error.INIT_ERROR_TAG
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.UserAppPreferencesDataSource
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import stubs.backend.BackendServer

/**
 * The app as a phone starts it: Mobile1001Application, then the launcher activity, with the app's
 * backend override pointing at the local server. The first test also writes what the activity
 * shows to target/app-start.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = BackendServer()
    private var controller: ActivityController<Mobile1001Activity>? = null

    private fun launch(baseUrl: String) {
        val app = ApplicationProvider.getApplicationContext<Mobile1001Application>()
        runBlocking {
            TestAppConfigDataSource(LocalUserAuthDataSourceImpl(app, UserAppPreferencesDataSource(app)))
                .useBackend(baseUrl)
        }
        controller = Robolectric.buildActivity(Mobile1001Activity::class.java).setup()
    }

    /**
     * Waits for [matcher], letting the main looper's clock run meanwhile (the splash stays a
     * second at least, and screens debounce).
     */
    private fun waitFor(matcher: SemanticsMatcher, timeoutMillis: Long = 20_000, step: () -> Unit = {}) {
        compose.waitUntil(timeoutMillis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            step()
            compose.onAllNodes(matcher, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        }
    }

    @After
    fun tearDown() {
        controller?.pause()?.stop()?.destroy()
        server.stop()
    }

    @Test
    fun startShowsTheHomePageFromTheBackend() {
        server.start()
        launch(server.baseUrl())
        waitFor(hasText("Popular Movies"))
        waitFor(hasText("The Long Road"))

        File("target").mkdirs()
        val view = controller!!.get().window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun startWithoutBackendReachesInitError() {
        server.start()
        val closed = server.baseUrl()
        server.stop()
        launch(closed)
        waitFor(hasTestTag(INIT_ERROR_TAG))
    }

    @Test
    fun browsesFromTheBottomBarToSeeAllAndDetails() {
        server.start()
        launch(server.baseUrl())
        waitFor(hasText("Popular Movies"))

        // The configuration's second menu opens its page.
        compose.onNodeWithTag("bottom_bar_page/movies").performClick()
        waitFor(hasText("All Movies"))

        // "See all" of its first container pages through the playlist past the first page.
        compose.onAllNodesWithText("See all")[0].performClick()
        waitFor(hasTestTag("see_all"))
        waitFor(hasText("Archive Film 30")) { compose.onNode(hasScrollAction()).performTouchInput { swipeUp(startY = centerY, endY = top) } }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Archive Film 30"))
        compose.onNode(hasScrollAction()).performTouchInput { swipeUp(startY = centerY, endY = top) }

        // An item opens its details route for that asset; back returns to the list, then the page.
        compose.onNodeWithText("Archive Film 30").performClick()
        waitFor(hasTestTag("movie_detail_assetId") and hasText("movie-30", substring = true))
        val activity = controller!!.get()
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(hasTestTag("see_all"))
        activity.onBackPressedDispatcher.onBackPressed()
        waitFor(hasText("All Movies"))
    }
}
