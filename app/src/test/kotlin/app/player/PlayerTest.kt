package app.player

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.test.core.app.ApplicationProvider
import castdevice.StandInCastDevice
import org.robolectric.shadows.ShadowNetworkCapabilities
import android.os.Looper
import android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
import java.time.Duration
import java.util.UUID
import com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.event.PlayerEvent as BitmovinEvent
import com.npaw.NpawPluginProvider
import mobile.app.StartedApp
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.util.ReflectionHelpers
import android.view.View
import android.view.Window
import androidx.activity.ComponentDialog
import org.robolectric.annotation.GraphicsMode

/**
 * Playback from the app's start: a title's Play opens BitmovinPlayerActivity over the backend's
 * stream (a DASH manifest for the movie, HLS for the episodes), and the player screen's controls
 * drive the stand-in player; a movie with an ad tag plays the backend's ad first; a playing movie
 * is cast to the stand-in TV and back. Writes target/player.png, target/player-ad.png and
 * target/player-cast.png.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PlayerTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)
    private val players = mutableListOf<ActivityController<BitmovinPlayerActivity>>()

    @After
    fun tearDown() {
        players.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        app.close()
        StandInCastDevice.reset()
    }

    private fun inPlayer(matcher: SemanticsMatcher) = matcher and hasAnyAncestor(hasTestTag("player_screen"))

    /** Taps the node [play] matches and starts the player activity the app asks for. */
    private fun play(play: SemanticsMatcher, scroll: Boolean = true): BitmovinPlayerActivity {
        app.waitFor(play)
        compose.onAllNodes(play)[0].apply { if (scroll) performScrollTo() }.performClick()
        var intent: Intent? = null
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Other starts (the notification permission's request) are passed over.
            generateSequence { shadowOf(app.activity.application).nextStartedActivity }
                .firstOrNull { it.component?.className == BitmovinPlayerActivity::class.java.name }?.let { intent = it }
            intent != null
        }
        return Robolectric.buildActivity(BitmovinPlayerActivity::class.java, intent).setup().also { players += it }.get()
    }

    private fun position(text: String) =
        app.waitFor(inPlayer(hasTestTag("player_screen_progress") and hasText(text, substring = true)))

    /** Shows the controls (they hide after a while) and taps the node tagged [tag]. */
    private fun tap(tag: String) {
        compose.onNodeWithTag("player_screen").performClick()
        compose.onNodeWithTag(tag).performClick()
    }

    @Test
    fun moviePlaysPausesSeeksTakesASubtitleAndResumes() {
        // A free title plays for a guest without a package.
        app.launch()
        app.waitFor(hasText("The Long Road"))
        compose.onAllNodesWithText("The Long Road")[0].performClick()
        var player = play(hasText("Play"))

        app.waitFor(inPlayer(hasText("The Long Road")))
        // PlayerStateCollector's title and configuration cases ran.
        assertEquals("The Long Road" to 3f, player.viewModel.state.value.run { displayTitle to ratingPromptThreshold })
        app.waitFor(inPlayer(hasTestTag("player_screen_total_duration") and hasText("01:37:00")))
        position("00:03")
        // The manifest flags no audio track default: the first is taken.
        compose.waitUntil(20_000) { player.viewModel.state.value.audioTracks.isNotEmpty() }
        assertEquals(0, player.viewModel.state.value.selectedAudioTrackIndex)
        val source = player.viewModel.player.source!!
        // The DASH manifest's default_KID keys the source's Widevine configuration.
        assertEquals(UUID.nameUUIDFromBytes("movie-1".toByteArray()).toString(), player.viewModel.state.value.kid)
        assertTrue(source.config.drmConfig is WidevineConfig)

        assertTrue(player.window.attributes.flags and FLAG_KEEP_SCREEN_ON != 0)
        tap("player_screen_play_pause")
        val paused = player.viewModel.player.currentTime
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(paused, player.viewModel.player.currentTime, 0.0)
        compose.waitUntil(5_000) { player.window.attributes.flags and FLAG_KEEP_SCREEN_ON == 0 }
        tap("player_screen_play_pause")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(player.viewModel.player.currentTime > paused)

        compose.onNodeWithTag("player_screen").performClick()
        compose.onNodeWithTag("player_screen_seek_bar").performSemanticsAction(SemanticsActions.SetProgress) { it(1200f) }
        position("20:0")
        // Player analytics: the collector (with the source's video id) and NPAW's adapter for the
        // source (with its title) saw the pause and the seek.
        val samples = IBitmovinPlayerCollector.Factory.created.last().samples
        val npaw = NpawPluginProvider.getInstance()!!.videoAdapters.last()
        assertEquals("The Long Road", npaw.options.title)
        for (event in listOf("PlayerEvent.Paused", "PlayerEvent.Seek")) {
            assertTrue(samples.toString(), samples.any { it.event == event && it.videoId == "movie-1" })
            assertTrue(npaw.playerAdapter!!.recordedEvents.contains(event))
        }

        // The subtitles: Arabic is taken first; English is chosen.
        tap("player_screen_settings_button")
        app.waitFor(hasTestTag("player_track_selection"))
        compose.onAllNodesWithText("English")[0].performClick()
        assertEquals("en", source.selectedSubtitleTrack?.language)
        compose.waitUntil(5_000) { compose.onAllNodes(hasTestTag("player_track_selection")).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("player_screen").performClick()
        app.screenshot("player", player.window.decorView)

        // Leaving saves the playhead (the back tap tracked); the main screen's mini player names
        // the movie, and playing it again starts there.
        val events = app.recordEvents()
        tap("player_screen_back_button")
        assertTrue(events.toString(), events.any { it.first == "player_back_button" })
        players.last().pause().stop().destroy()
        player = play(hasTestTag("mini_player") and hasText("The Long Road"), scroll = false)
        position("20:0")
        assertTrue(player.viewModel.player.currentTime >= 1200.0)
    }

    @Test
    fun closingAWatchedMovieAsksForItsRatingAndSendsIt() {
        // With the configuration's threshold at 0 any watching is enough.
        app.server.catalogue.configuration.addProperty("ratingPromptThreshold", 0)
        app.server.setPackages("guest", 1)
        app.launch()
        app.waitFor(hasText("The Long Road"))
        compose.onAllNodesWithText("The Long Road")[0].performClick()
        val player = play(hasText("Play"))
        position("00:03")
        tap("player_screen_back_button")
        compose.waitUntil(10_000) { player.isFinishing }
        players.last().pause().stop().destroy()
        app.waitFor(hasText("How was The Long Road?"))
        compose.onNodeWithText("Very good").performClick()
        compose.onNodeWithText("Send rating").performClick()
        compose.waitUntil(20_000) { app.server.ratings.isNotEmpty() }
        assertEquals("movie-1" to 4, app.server.ratings.single().run { get("assetId").asString to get("rating").asInt })
    }

    @Test
    @Config(qualifiers = "w640dp-h360dp")
    fun castsAPlayingMovieToTheTvAndBack() {
        app.server.setPackages("guest", 1)
        app.launch()
        app.waitFor(hasText("The Long Road"))
        compose.onAllNodesWithText("The Long Road")[0].performClick()
        val player = play(hasText("Play"))
        position("00:03")
        val local = player.viewModel.player

        // A TV appears and is picked from the cast button's list: the movie goes on there from
        // where it was, the player pauses.
        StandInCastDevice.appear("Living Room TV")
        compose.onNodeWithTag("player_screen").performClick()
        compose.onNodeWithContentDescription("Cast").performClick()
        compose.onNode(hasText("Living Room TV") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()
        assertEquals(local.source!!.config.url, StandInCastDevice.url)
        assertEquals(StandInCastDevice.PLAYING, StandInCastDevice.playerState)
        val cast = StandInCastDevice.currentTime
        assertTrue(cast >= 3.0)
        compose.onNodeWithTag("player_screen").performClick()
        app.waitFor(inPlayer(hasText("Living Room TV")))

        // The player's pause and play reach the TV, and its status comes back.
        tap("player_screen_play_pause")
        assertEquals(StandInCastDevice.PAUSED, StandInCastDevice.playerState)
        assertTrue(!local.isPlaying)
        tap("player_screen_play_pause")
        assertTrue(local.isPlaying)
        // The player's position is the TV's.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        compose.onNodeWithTag("player_screen").performClick()
        position("00:1")
        app.screenshot("player-cast", player.window.decorView)
        val remote = StandInCastDevice.currentTime
        assertTrue(remote > cast + 5)

        // Casting is stopped from the cast button: the session ends and local playback takes up
        // the TV's position.
        compose.onNodeWithTag("player_screen").performClick()
        compose.onNodeWithContentDescription("Cast").performClick()
        compose.onNode(hasText("Stop casting") and hasAnyAncestor(isDialog())).performClick()
        compose.waitForIdle()
        assertTrue(local.isPlaying && !StandInCastDevice.isConnected)
        assertEquals(StandInCastDevice.currentTime, local.currentTime, 0.1)
    }

    @Test
    fun movieWithAnAdTagPlaysItsAdThenTheContent() {
        app.server.setPackages("guest", 1)
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        compose.onNodeWithTag("page_header_search").performClick()
        compose.onNodeWithTag("search_query").performTextInput("Archive")
        app.waitFor(hasText("Archive Film 05"))
        compose.onNodeWithText("Archive Film 05").performClick()
        app.waitFor(hasTestTag("movie_detail_title") and hasText("Archive Film 05"))
        val player = play(hasText("Play"))
        val quartiles = mutableListOf<AdQuartile>()
        player.viewModel.player.on(BitmovinEvent.AdQuartile::class) { quartiles += it.quartile }

        // The backend's ad document: a six-second ad; the content waits at its start.
        app.waitFor(inPlayer(hasText("00 : 0", substring = true)))
        assertEquals(6.0, player.viewModel.state.value.adDuration, 0.0)
        assertEquals(0.0, player.viewModel.player.currentTime, 0.0)
        app.screenshot("player-ad", player.window.decorView)

        app.waitFor(inPlayer(hasText("Archive Film 05")))
        position("00:02")
        assertTrue(compose.onAllNodes(inPlayer(hasText("00 : 0", substring = true))).fetchSemanticsNodes().isEmpty())
        // The SDK's QuartileTracker followed the ad's progress.
        assertEquals(AdQuartile.entries, quartiles)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun telecomActivationGrantsThePackageAndThePremiumTitlePlays() {
        app.signIn()

        // Without a package, the premium title offers Subscribe, which opens the telecom sheet, in
        // a window of its own (the last one added); back closes it and its window, and the next
        // Subscribe opens it again.
        app.open("https://watch.example/movie/movie-3?autoPlay=false")
        app.waitFor(hasText("Subscribe"))
        val windows = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        val views = ReflectionHelpers.getField<List<View>>(windows, "mViews")
        val before = views.size
        compose.onAllNodesWithText("Subscribe")[0].performScrollTo().performClick()
        app.waitFor(hasTestTag("telecom_phone") and hasText("+15550100"))
        (ReflectionHelpers.getField<Window>(views.last(), "mWindow").callback as ComponentDialog).onBackPressedDispatcher.onBackPressed()
        compose.waitUntil(10_000) { views.size == before }
        compose.onAllNodesWithText("Subscribe")[0].performScrollTo().performClick()
        app.waitFor(hasTestTag("telecom_phone") and hasText("+15550100"))
        compose.onNodeWithTag("telecom_continue").performClick()
        app.waitFor(hasTestTag("telecom_otp_code"))
        assertTrue(compose.onNodeWithTag("telecom_resend").fetchSemanticsNode().config.contains(SemanticsProperties.Disabled))
        app.screenshot("telecom-activation", views.last())
        val code = app.server.lastCode("+15550100")!!
        compose.onNodeWithTag("telecom_otp_code").performTextInput(if (code == "000000") "111111" else "000000")
        compose.onNodeWithTag("telecom_verify").performClick()
        app.waitFor(hasTestTag("telecom_otp_error"))
        compose.onNodeWithTag("telecom_otp_code").performTextReplacement(code)
        compose.onNodeWithTag("telecom_verify").performClick()
        app.waitFor(hasTestTag("telecom_done"))
        compose.onNodeWithTag("telecom_done").performClick()

        // The package reached the app: the title's details, redrawn for it, offer Play, which plays.
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("telecom_done")).fetchSemanticsNodes().isEmpty() }
        val player = play(hasText("Play"))
        app.waitFor(inPlayer(hasText("Night Harbour")))
        position("00:03")
        assertEquals("movie-3", player.viewModel.state.value.media?.asset?.id)
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun subscribeWithoutATelecomOperatorOffersThePlans() {
        app.signIn(email = "reader@example.com", password = "Read#2002")
        app.open("https://watch.example/movie/movie-3?autoPlay=false")
        app.waitFor(hasText("Subscribe"))
        compose.onAllNodesWithText("Subscribe")[0].performScrollTo().performClick()
        app.waitFor(hasTestTag("subscription_plan_2_items"))
    }

    @Test
    @Config(qualifiers = "w360dp-h800dp")
    fun premiumChannelWithoutItsPackageOffersThePlans() {
        app.signIn()
        compose.onNodeWithTag("bottom_bar_page/home").performClick()
        app.waitFor(hasText("Live Channels")) { compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasText("Live Channels")) }
        // The row may sit under the bottom bar: the card is clicked by its action.
        compose.onAllNodesWithText("Sports One")[0].performSemanticsAction(SemanticsActions.OnClick)
        app.waitFor(hasTestTag("channel_play"))
        compose.onNodeWithTag("channel_play").performScrollTo().performClick()
        // The check finds no package for it: the premium dialog's Subscribe opens the plans.
        app.waitFor(hasText("Premium content"))
        compose.onNode(hasText("Subscribe") and hasAnyAncestor(isDialog())).performClick()
        app.waitFor(hasTestTag("subscription_plan_2_items"))
    }

    @Test
    fun refusedStreamShowsTheError() {
        app.server.setPackages("guest", 1)
        // Online: the active network has internet, so a refusal is not taken for a lost connection.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(connectivity).setNetworkCapabilities(
            connectivity.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) },
        )
        app.launch()
        app.waitFor(hasText("Paper Boats"))
        compose.onAllNodesWithText("Paper Boats")[0].performClick()
        play(hasText("Play"))
        app.waitFor(hasText("This content is unavailable.") and hasAnyAncestor(isDialog()))
    }

    @Test
    fun episodeSkipsItsIntroAndOffersTheNextNearItsEnd() {
        app.server.setPackages("guest", 1)
        // "Next episode" shows 5 s after the credits begin.
        app.server.catalogue.configuration.getAsJsonObject("player").addProperty("skipNextEpisodeCountDownDelay", 5)
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        app.waitFor(hasText("Harbour Lights")) {
            compose.onAllNodes(hasScrollAction())[0].performTouchInput { swipeUp(startY = centerY, endY = centerY - 100) }
        }
        compose.onAllNodesWithText("Harbour Lights")[0].performClick()
        // The episode's row clear of the bottom bar.
        app.waitFor(hasTestTag("show_detail_episode_episode-1-1-1"))
        compose.onNodeWithTag("show_detail").performTouchInput { swipeUp(startY = centerY, endY = centerY - 150) }
        val player = play(hasTestTag("show_detail_episode_episode-1-1-1"))
        app.waitFor(inPlayer(hasText("Harbour Lights")))

        app.waitFor(hasTestTag("player_skip_intro"))
        compose.onNodeWithTag("player_skip_intro").performClick()
        position("01:0")

        compose.onNodeWithTag("player_screen").performClick()
        compose.onNodeWithTag("player_screen_seek_bar").performSemanticsAction(SemanticsActions.SetProgress) { it(2680f) }
        app.waitFor(hasText("Next episode", substring = true))
        compose.onAllNodesWithText("Next episode", substring = true)[0].performClick()
        // The next episode's stream plays.
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            player.viewModel.player.source?.config?.url?.endsWith("show-1/s1e2.m3u8") == true
        }
        assertEquals("episode-1-1-2", player.viewModel.state.value.media?.asset?.id)
        // It has no credits cue point, so it doesn't offer the next episode from its start.
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            player.viewModel.state.value.currentPosition in 2.0..60.0
        }
        assertFalse(player.viewModel.state.value.nextEpisodeButtonVisibility)
    }
}
