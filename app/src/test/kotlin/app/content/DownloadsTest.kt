/*
 * Drives the whole started app through a download: the details screen, then the Downloads list
 * reached via More, then playback. After Play is tapped, the test watches Robolectric's queue of
 * started activities for the player's intent. It builds BitmovinPlayerActivity from that intent
 * itself and checks its screen and source. The player controller is kept in a field so tearDown
 * can destroy it before the app is closed.
 */
package app.content

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.time.Duration
import mobile.app.StartedApp
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode

/**
 * Offline downloads from the app's start (the configuration enables them): a movie downloaded from
 * its details is on Downloads as done, and its Play opens the player, which plays the stored
 * manifest with the backend stopped, as offline content (no Share). Writes target/downloads.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DownloadsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)
    /**
     * Null until the player's intent is caught, so tearDown skips it when the test failed earlier.
     */
    private var player: ActivityController<BitmovinPlayerActivity>? = null

    @After
    fun tearDown() {
        // Pause, stop and destroy take the activity down through its lifecycle in order.
        player?.pause()?.stop()?.destroy()
        app.close()
    }

    @Test
    fun movieIsDownloadedListedAndPlayedOffline() {
        app.launch()
        app.waitFor(hasText("The Long Road"))
        compose.onAllNodesWithText("The Long Road")[0].performClick()
        app.waitFor(hasTestTag("movie_detail_download"))
        compose.onNodeWithTag("movie_detail_download").performScrollTo().performClick()
        // Only a Downloaded text inside the download button counts, not one elsewhere on the
        // screen.
        app.waitFor(hasAnyAncestor(hasTestTag("movie_detail_download")) and hasText("Downloaded"))
        app.activity.onBackPressedDispatcher.onBackPressed()

        // The sixth menu is past the bottom bar's five: More lists it.
        compose.onNodeWithTag("bottom_bar_downloads").assertDoesNotExist()
        app.openFromMore("downloads")
        app.waitFor(hasTestTag("downloads_item_movie-1") and hasText("The Long Road: Downloaded"))
        app.screenshot("downloads")

        // With the backend stopped, the free title's stored manifest plays.
        app.server.stop()
        compose.onNodeWithTag("downloads_play_movie-1").performClick()
        var intent: Intent? = null
        // Each poll idles the main looper for 100 ms so posted work runs. It then drains the
        // started activities, keeping the player's intent and dropping the rest. waitUntil fails
        // after 20 s.
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { shadowOf(app.activity.application).nextStartedActivity }
                .firstOrNull { it.component?.className == BitmovinPlayerActivity::class.java.name }?.let { intent = it }
            intent != null
        }
        // setup() takes the activity through create, start and resume with the caught intent.
        player = Robolectric.buildActivity(BitmovinPlayerActivity::class.java, intent).setup()
        val inPlayer = hasAnyAncestor(hasTestTag("player_screen"))
        app.waitFor(inPlayer and hasTestTag("player_screen_total_duration") and hasText("01:37:00"))
        // A progress of 00:03 shows that playback moved on from the start.
        app.waitFor(inPlayer and hasTestTag("player_screen_progress") and hasText("00:03", substring = true))
        // A file: URL means the source is a stored file, not the stopped backend.
        assertTrue(player!!.get().viewModel.player.source!!.config.url.startsWith("file:"))
        compose.onNode(inPlayer and hasTestTag("player_screen_share_button")).assertDoesNotExist()
    }
}
