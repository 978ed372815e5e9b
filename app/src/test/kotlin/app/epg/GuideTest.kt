package app.epg

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.text.TextLayoutResult
import java.time.Duration
import java.time.LocalDate
import mobile.app.StartedApp
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import theme.AppColors

/**
 * The TV guide and the matches schedule from the app's start: the guide's day switch, a
 * programme's details, its channel, the channel played (its programme airing now), then the
 * matches schedule by the home page's banner, its text in the theme's colour. Writes target/tv-guide.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GuideTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun guideSwitchesDayOpensProgrammeAndChannelPlaysChannelAndMatchesShow() {
        app.launch()
        app.waitFor(hasTestTag("bottom_bar_epg"))
        compose.onNodeWithTag("bottom_bar_epg").performClick()
        app.waitFor(hasTestTag("epg_date"))
        // The guide's today (UTC), as the app took it.
        val today = LocalDate.parse(compose.onNodeWithTag("epg_date").fetchSemanticsNode().config[SemanticsProperties.Text].joinToString())
        app.waitFor(hasTestTag("epg_program") and hasText("00:00-06:00  Morning News"))
        app.waitFor(hasTestTag("epg_program") and hasText("18:00-00:00  Sports Desk"))
        app.screenshot("tv-guide")

        compose.onNodeWithTag("epg_day_1").performClick()
        app.waitFor(hasTestTag("epg_date") and hasText(today.plusDays(1).toString()))
        app.waitFor(hasTestTag("epg_program") and hasText("12:00-18:00  Evening News"))
        // The day already shown, tapped again, keeps its programmes.
        compose.onNodeWithTag("epg_day_1").performClick()
        app.waitFor(hasTestTag("epg_program") and hasText("12:00-18:00  Evening News"))
        compose.onAllNodesWithText("12:00-18:00  Evening News")[0].performScrollTo().performClick()
        app.waitFor(hasTestTag("program_detail_title") and hasText("Evening News"))
        app.waitFor(hasTestTag("program_detail_time") and hasText("12:00-18:00"))

        compose.onNodeWithTag("program_detail_channel").performScrollTo().performClick()
        app.waitFor(hasTestTag("channel_title") and hasText("City News"))
        app.waitFor(hasTestTag("channel_play"))
        compose.onNodeWithTag("channel_play").performScrollTo().performClick()
        var intent: Intent? = null
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { shadowOf(app.activity.application).nextStartedActivity }
                .firstOrNull { it.component?.className == BitmovinPlayerActivity::class.java.name }?.let { intent = it }
            intent != null
        }

        // The home page's banner opens the matches schedule.
        compose.onNodeWithTag("bottom_bar_page/home").performClick()
        app.waitFor(hasText("Popular Movies"))
        // The banner, scrolled clear of the bottom bar.
        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Live Channels"))
        compose.onNodeWithText("This week's matches").performClick()
        app.waitFor(hasText("09 Jan"))
        app.waitFor(hasText("ATM  09 Jan  SEV"))
        app.waitFor(hasText("VAL  10 Jan  BET"))
        assertEquals(listOf("ATM  09 Jan  SEV", "RMA  09 Jan  BAR"),
            compose.onAllNodes(hasText("09 Jan  ", substring = true)).fetchSemanticsNodes().map { it.config[SemanticsProperties.Text].joinToString() })
        // The day header, drawn without a colour of its own, takes the theme's content colour.
        val layouts = mutableListOf<TextLayoutResult>()
        compose.onAllNodesWithText("09 Jan")[0].performSemanticsAction(SemanticsActions.GetTextLayoutResult) { it(layouts) }
        assertEquals(AppColors.Dark.content, layouts.single().layoutInput.style.color)
    }
}
