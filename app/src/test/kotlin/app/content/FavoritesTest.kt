/*
 * Favourites a movie and a show from their details on the started app. It then checks the My
 * content list, its Movies tab and the removal of a favourite. Each step waits for its text or tag
 * before acting. Disappearances are checked by polling until no node matches, for up to 20 s.
 */
package app.content

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import mobile.app.StartedApp
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import tv.app1001.android.R

/**
 * Favourites from the app's start: a movie and a show favourited from their details are both on
 * My content (from the backend; details then show In favourites), the Movies tab filters the show out, and a favourite removed from
 * the list is gone. Writes target/favourites.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoritesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun favouritesAreListedFilteredAndRemoved() {
        app.launch()
        app.waitFor(hasText("The Long Road"))
        compose.onAllNodesWithText("The Long Road")[0].performClick()
        app.waitFor(hasText("Favourite"))
        compose.onNodeWithText("Favourite").performClick()
        app.waitFor(hasText("In favourites"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        // The block given to waitFor swipes the first scrollable node up 100 px from its centre,
        // to bring the show into view.
        app.waitFor(hasText("Harbour Lights")) {
            compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeUp(startY = centerY, endY = centerY - 100) }
        }
        compose.onAllNodesWithText("Harbour Lights")[0].performClick()
        // The title tag makes sure the text is on the details screen, not on the home tile.
        app.waitFor(hasTestTag("show_detail_title") and hasText("Harbour Lights"))
        app.waitFor(hasText("Favourite"))
        compose.onNodeWithText("Favourite").performClick()
        app.activity.onBackPressedDispatcher.onBackPressed()

        app.waitFor(hasTestTag("bottom_bar_my-content"))
        compose.onNodeWithTag("bottom_bar_my-content").performClick()
        app.waitFor(hasTestTag("my_content_item") and hasText("The Long Road"))
        app.waitFor(hasTestTag("my_content_item") and hasText("Harbour Lights"))
        app.screenshot("favourites")

        // The tab's tag is built from the integer id of R.string.movies, not from its text.
        compose.onNodeWithTag("my_content_tab_${R.string.movies}").performClick()
        app.waitFor(hasTestTag("my_content_remove_movie-1"))
        // The Movies tab leaves the show out while the movie's remove button is present.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Harbour Lights").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("my_content_remove_movie-1").performClick()
        // The movie was the only item left on the tab, so its text vanishing shows the removal.
        compose.waitUntil(20_000) { compose.onAllNodesWithText("The Long Road").fetchSemanticsNodes().isEmpty() }
    }
}
