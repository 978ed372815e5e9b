package app.search

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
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
 * backend's matching titles in sections, a section's "Show all" its full list a page at a time, and
 * a result opens its details.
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

        // 26 archive films match: the movies section shows six, its "Show all" opens the full list,
        // a page of 20 (films 05 to 24), then the rest once the end of the list is reached.
        compose.onNodeWithTag("search_query").performTextInput("Archive")
        app.waitFor(hasText("Archive Film 05"))
        assert(compose.onAllNodesWithText("Archive Film 11").fetchSemanticsNodes().isEmpty())
        compose.onNodeWithTag("search_show_all_movie").performClick()
        app.waitFor(hasText("Archive Film 11"))
        app.waitFor(hasText("Archive Film 30")) {
            compose.onNodeWithTag("search_results").performTouchInput { swipeUp(startY = centerY, endY = top) }
        }
        app.screenshot("search")

        // A result opens its details; back returns to the full list, then to the sections; close
        // leaves the search.
        // The end of the list, clear of the bottom bar.
        compose.onNodeWithTag("search_results").performScrollToNode(hasText("Archive Film 30"))
        compose.onNodeWithTag("search_results").performTouchInput { swipeUp(startY = centerY, endY = top) }
        compose.onNodeWithText("Archive Film 30").performClick()
        app.waitFor(hasTestTag("movie_detail_title") and hasText("Archive Film 30"))
        app.activity.onBackPressedDispatcher.onBackPressed()
        app.waitFor(hasText("Archive Film 30"))
        compose.onNodeWithTag("search_back").performClick()
        app.waitFor(hasTestTag("search_show_all_movie"))
        compose.onNodeWithTag("search_close").performClick()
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

        // A live movie not yet started is coming soon; its details ask again every five seconds
        // and offer Play once it is live.
        compose.onNodeWithTag("search_query").performTextInput("Cup Final")
        app.waitFor(hasText("Cup Final Live"))
        compose.onNodeWithText("Cup Final Live").performClick()
        app.waitFor(hasText("Coming soon"))
        app.server.startLive("live-1")
        app.waitFor(hasText("Play"))
    }
}
