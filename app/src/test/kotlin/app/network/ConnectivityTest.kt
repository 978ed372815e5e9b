/*
 * Signs in, then toggles the network through StartedApp.connect and watches for the no-connection
 * banner by its text.
 */
package app.network

import android.os.Looper
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import java.time.Duration
import mobile.app.StartedApp
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The connection from the app's start: with the default network lost a signed-in user gets the
 * no-connection banner, and it goes once the network is back.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ConnectivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    @Test
    fun losingTheNetworkShowsTheBannerUntilItIsBack() {
        app.signIn()
        val offline = hasText("No internet connection", substring = true)
        // Searches the unmerged tree so text inside merged nodes is found, and returns true when
        // any node matches.
        fun bannerShown() = compose.onAllNodes(offline, useUnmergedTree = true).fetchSemanticsNodes().isNotEmpty()
        // The banner must be absent before the network is dropped.
        assertFalse(bannerShown())

        app.connect(false)
        app.waitFor(offline)

        app.connect(true)
        // Each poll idles the main looper for 100 ms so posted work can run, and the wait fails
        // after 20 s.
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            !bannerShown()
        }
    }
}
