package app.search

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import mobile.app.StartedApp
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * Search from the app's start: the page header's search action opens it, a typed query shows the
 * backend's matching titles a page at a time, and a result opens its details.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SearchTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun searchesFromTheHeaderPagesOnAndOpensAResult() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        compose.onNodeWithTag("page_header_search").performClick()

        // An empty query shows the letter threshold's hint.
        app.waitFor(hasText("Type at least 2 letters", substring = true))

        // 26 archive films match: a page of 20 (films 05 to 24), then the rest once the end of the
        // list is reached.
        compose.onNodeWithTag("search_query").performTextInput("Archive")
        app.waitFor(hasText("Archive Film 05"))
        app.waitFor(hasText("Archive Film 30")) {
            compose.onNodeWithTag("search_results").performTouchInput { swipeUp(startY = centerY, endY = top) }
        }
        app.screenshot("search")

        // A result opens its details; back returns to the results, then to the page.
        // The end of the list, clear of the bottom bar.
        compose.onNodeWithTag("search_results").performScrollToNode(hasText("Archive Film 30"))
        compose.onNodeWithTag("search_results").performTouchInput { swipeUp(startY = centerY, endY = top) }
        compose.onNodeWithText("Archive Film 30").performClick()
        app.waitFor(hasTestTag("movie_detail_title") and hasText("Archive Film 30"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasText("Archive Film 30"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasText("Popular Movies"))
    }

    @Test
    fun unmatchedAndClearedQueries() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        compose.onNodeWithTag("page_header_search").performClick()
        app.waitFor(hasTestTag("search_query"))

        compose.onNodeWithTag("search_query").performTextInput("Nothing like this")
        app.waitFor(hasText("No results found"))

        compose.onNodeWithTag("search_query").performTextClearance()
        app.waitFor(hasText("Type at least 2 letters", substring = true))
    }
}
