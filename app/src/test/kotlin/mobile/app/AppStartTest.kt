package mobile.app

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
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
import app.ui.error.INIT_ERROR_TAG
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * The app's start through the app's root (AppScreens.MainScreen to the home navigation).
 * The first test also writes what the activity shows to target/app-start.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun startShowsTheHomePageFromTheBackend() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        app.waitFor(hasText("The Long Road"))
        app.screenshot("app-start")
    }

    @Test
    fun anEligibleIspUserIsOfferedItsPlanAtStartAndTheChoiceIsSent() {
        app.server.setIsp("guest", "Telco", 6)   // OSN and TOD
        app.launch()
        app.waitFor(hasText("Package: OSN"))
        app.screenshot("isp-sheet", ShadowDialog.getLatestDialog().window!!.decorView)
        compose.onNodeWithText("Continue").performClick()
        compose.waitUntil(20_000) { app.server.ispPlans("guest") == listOf("osn") }
        // The sheet closes once the backend has answered, after it recorded the plan.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Package: OSN").fetchSemanticsNodes().isEmpty() }
        app.waitFor(hasText("Popular Movies"))
    }

    @Test
    fun startWithoutBackendReachesInitError() {
        app.server.start()
        val closed = app.server.baseUrl()
        app.server.stop()
        app.launch(closed)
        app.waitFor(hasTestTag(INIT_ERROR_TAG))
    }

    @Test
    fun browsesFromTheBottomBarToSeeAllAndDetails() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))

        // The configuration's second menu opens its page.
        compose.onNodeWithTag("bottom_bar_page/movies").performClick()
        app.waitFor(hasText("All Movies"))

        // "See all" of its first container pages through the playlist past the first page.
        compose.onAllNodesWithText("See all")[0].performClick()
        app.waitFor(hasTestTag("see_all"))
        // A portrait container's See all has three titles a row: the third beside the first.
        val tileTop = { title: String -> compose.onNode(hasAnyAncestor(hasTestTag("see_all")) and hasText(title)).getUnclippedBoundsInRoot().top }
        app.waitFor(hasAnyAncestor(hasTestTag("see_all")) and hasText("Night Harbour"))
        assertEquals(tileTop("The Long Road"), tileTop("Night Harbour"))
        app.waitFor(hasText("Archive Film 30")) {
            compose.onNode(hasScrollAction()).performTouchInput { swipeUp(startY = centerY, endY = top) }
        }
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Archive Film 30"))
        compose.onNode(hasScrollAction()).performTouchInput { swipeUp(startY = centerY, endY = top) }

        // An item opens its details route for that asset; back returns to the list, then the page.
        compose.onNodeWithText("Archive Film 30").performClick()
        app.waitFor(hasTestTag("movie_detail_title") and hasText("Archive Film 30"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasTestTag("see_all"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasText("All Movies"))
    }

    @Test
    fun pageClicksAreTrackedAndOpenTheirRoutes() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        // The content discovery row, scrolled clear of the bottom bar.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Live Channels"))
        app.waitFor(hasText("Movie Picks"))
        val events = app.recordEvents()

        // AssetClickHandler: ContentClickTracker's partner click, then the button's page route.
        compose.onNodeWithText("Movie Picks").performClick()
        app.waitFor(hasTestTag("page_movies"))
        app.waitFor(hasText("All Movies"))
        assertTrue(events.toString(), events.any { (name, properties) ->
            name == "content_partner_clicked" && properties["content_provider"] == "Cinema Club"
        })

        // ContainerClickHandler: a deeplink banner's click (banner_clicked), then its route.
        compose.onNodeWithText("Harbour Lights: new season").performClick()
        app.waitFor(hasTestTag("show_detail_title") and hasText("Harbour Lights"))
        assertTrue(events.toString(), events.any { (name, properties) -> name == "banner_clicked" && properties["banner_id"] == "promo0" })
    }
}
