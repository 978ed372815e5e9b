package app.detail

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import com.google.gson.JsonObject
import mobile.app.StartedApp
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Movie and show details from the app's start: tapping a title on the home page opens its details
 * from the local backend, and back returns; "Upgrade to watch" on a title the user's package
 * doesn't cover names its package. Writes target/movie-details.png and target/show-details.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun movieShowsItsActionsAndRecommendations() {
        app.launch()
        app.waitFor(hasText("The Long Road"))
        compose.onAllNodesWithText("The Long Road")[0].performClick()

        app.waitFor(hasTestTag("movie_detail_title") and hasText("The Long Road"))
        app.waitFor(hasText("Two friends walk across a country."))
        app.waitFor(hasText("Play"))
        app.waitFor(hasText("Trailer"))
        app.waitFor(hasText("Share"))
        // "More like this": the backend's recommendations for the movie (other dramas).
        app.waitFor(hasText("Archive Film 06"))
        app.screenshot("movie-details")
        // Share is tracked with the title's id (ShareTrackingLambda).
        val events = app.recordEvents()
        compose.onNodeWithText("Share").performClick()
        compose.waitUntil(20_000) { events.any { (name, properties) -> name == "action.share" && properties["contentId"] == "movie-1" } }

        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasText("Popular Movies"))

        // Details the backend can't give end their loading with the error.
        app.server.stop()
        compose.onAllNodesWithText("Paper Boats")[0].performClick()
        app.waitFor(hasText("Something went wrong."))
        compose.onNodeWithTag("movie_detail_loading").assertDoesNotExist()
    }

    @Test
    fun showListsItsSeasonsAndPagesALongSeason() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        app.waitFor(hasText("Harbour Lights")) {
            compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeUp(startY = centerY, endY = centerY - 100) }
        }
        compose.onAllNodesWithText("Harbour Lights")[0].performClick()

        app.waitFor(hasTestTag("show_detail_title") and hasText("Harbour Lights"))
        app.waitFor(hasText("Arrival"))
        compose.onNodeWithText("Season 2").performClick()
        app.waitFor(hasText("New Faces"))
        compose.onNodeWithTag("show_detail").performTouchInput {
            swipeUp(startY = centerY, endY = centerY - 280, durationMillis = 1_000)
        }
        app.waitFor(hasText("Dockside 03"))
        app.screenshot("show-details")

        // The season's first page holds 25 episodes; its end loads the next page.
        app.waitFor(hasText("Dockside 30")) {
            compose.onNodeWithTag("show_detail").performTouchInput { swipeUp(startY = centerY, endY = top) }
        }

        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasText("Popular Movies"))
    }

    @Test
    @Config(qualifiers = "w360dp-h9000dp")
    fun aPageThatLeavesTheSeasonsEndInViewLoadsTheNext() {
        // Season 2 gets 55 episodes (three pages); the tall screen keeps the list's end in view.
        @Suppress("UNCHECKED_CAST")
        val assets = app.server.catalogue.assets as MutableMap<String, JsonObject>
        for (n in 31..55) assets["episode-1-2-$n"] = assets["episode-1-2-30"]!!.deepCopy().apply {
            addProperty("id", "episode-1-2-$n")
            addProperty("title", "Dockside $n")
            addProperty("episodeNumber", n)
        }
        app.launch()
        app.waitFor(hasText("Harbour Lights"))
        compose.onAllNodesWithText("Harbour Lights")[0].performClick()
        app.waitFor(hasText("Arrival"))
        compose.onNodeWithText("Season 2").performClick()
        app.waitFor(hasText("Dockside 55"))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun upgradeToWatchNamesTheTitlesPackageAndOffersThePlans() {
        // Package 1 covers neither The Garden Gate (OSN) nor Desert Rally (TOD).
        app.server.setPackages("user-1001", 1)
        app.signIn()
        val upgradeToWatch = { id: String ->
            app.open("https://watch.example/movie/$id?autoPlay=false")
            app.waitFor(hasText("Upgrade to watch"))
            compose.onNodeWithText("Upgrade to watch").performScrollTo().performClick()
        }
        val inDialog = { text: String -> hasText(text) and hasAnyAncestor(isDialog()) }

        // Cancel closes the dialog, and nothing else opens: the details went up to More's page.
        upgradeToWatch("movie-4")
        app.waitFor(inDialog("Package: OSN"))
        compose.onNode(inDialog("Cancel")).performClick()
        app.waitFor(hasTestTag("settings_email"))
        assertTrue(compose.onAllNodes(isDialog()).fetchSemanticsNodes().isEmpty())
        assertTrue(compose.onAllNodes(hasTestTag("subscription_plan_2_items")).fetchSemanticsNodes().isEmpty())

        upgradeToWatch("movie-31")
        app.waitFor(inDialog("Package: TOD"))
        compose.onNode(inDialog("Understood")).performClick()

        upgradeToWatch("movie-4")
        app.waitFor(inDialog("Package: OSN"))
        compose.onNode(inDialog("Upgrade")).performClick()
        app.waitFor(hasTestTag("subscription_plan_2_items"))
    }
}
