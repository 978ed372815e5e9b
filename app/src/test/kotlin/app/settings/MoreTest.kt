/*
 * Runs Compose UI tests on the More area under Robolectric, against the StartedApp's in-process
 * server. Each test seeds that server, signs in, then taps tagged nodes and waits until the screen
 * or the server reflects the change. A new StartedApp is built for each test and closed in
 * tearDown. Results are checked in three places: the text on screen, the answers the server
 * recorded, and local stores read back directly.
 */
package app.settings

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.preferences.PreferenceStore
import app1001.common.data.local.datasource.LocalUserAuthDataSourceImpl
import datasource.UserAppPreferencesDataSource
import kotlinx.coroutines.runBlocking
import mobile.app.StartedApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.app1001.android.R

/** More, signed in with a package: the version and end date, the account's devices, the language; each pending consent asked and answered; the first start's welcome. */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class MoreTest {
    /**
     * The empty rule launches no activity of its own; StartedApp is handed it so it can start the
     * app and wait on its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    /**
     * Scrolls first, because rows lower in the 800dp-tall list may start off screen; onNodeWithTag
     * fails unless exactly one node carries the tag.
     */
    private fun tap(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()

    @Test
    fun showsVersionAndEndDateRemovesADeviceAndChangesTheLanguage() {
        app.server.setPackages("user-1001", 1)
        app.server.addDevice("user-1001", "old-tablet", "Old tablet")
        app.signIn()
        app.waitFor(hasTestTag("settings_version") and hasText("1.0.0"))
        // The expected text is today plus 30 days, in LocalDate's ISO yyyy-MM-dd form, so it must
        // match the screen's format exactly.
        val endDate = java.time.LocalDate.now().plusDays(30).toString()
        app.waitFor(hasTestTag("settings_subscription_end") and hasText(endDate))

        tap("settings_account")
        app.waitFor(hasTestTag("account_email") and hasText("viewer@example.com"))
        app.waitFor(hasTestTag("device_old-tablet") and hasText("Old tablet"))
        tap("device_remove_old-tablet")
        // Polls until no node has the row's tag, so the removal counts only once the list has
        // redrawn without the device.
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasTestTag("device_old-tablet")).fetchSemanticsNodes().isEmpty()
        }
        compose.onNodeWithTag("account_settings_back").performClick()
        tap("settings_about")
        app.waitFor(hasTestTag("about_the_app_version") and hasText("1.0.0"))
        // Its privacy link opens the configuration's privacy page.
        tap("about_the_app_privacy")
        app.waitFor(hasTestTag("privacy_policy_page") and hasText("Privacy policy"))
        compose.onNodeWithTag("privacy_policy_back").performClick()
        app.waitFor(hasTestTag("about_the_app_back"))
        compose.onNodeWithTag("about_the_app_back").performClick()

        app.waitFor(hasTestTag("settings_language"))
        tap("settings_language")
        // The label comes from resources rather than a literal, so the match follows the app's
        // string table.
        val arabic = app.activity.getString(R.string.arabic)
        app.waitFor(hasText(arabic))
        compose.onNodeWithText(arabic).performClick()
        // The tap alone must have stored the choice: a new PreferenceStore over the activity reads
        // "ar" back.
        assertEquals("ar", PreferenceStore(app.activity).language)
    }

    @Test
    fun asksThePendingConsentsAndSendsTheAnswers() {
        // A user without a telecom operator, with two consents: each is asked in turn.
        app.server.addConsent("user-2002", "marketing", "May we send you offers?")
        app.server.addConsent("user-2002", "analytics", "May we measure your use?")
        app.signIn(email = "reader@example.com", password = "Read#2002")
        app.waitFor(hasText("May we", substring = true))
        // The dialog is a window of its own: the last one shown.
        val global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null)
        // getWindowViews is reached by reflection, and its last view is taken as the dialog's
        // window for the screenshot.
        val views = global.javaClass.getDeclaredMethod("getWindowViews").invoke(global) as List<*>
        app.screenshot("consent", views.last() as android.view.View)
        // The counter is 1, then 2: each Continue must raise the server's answers to that count
        // before the next consent is awaited, keeping taps and answers in step.
        for (answered in 1..2) {
            app.waitFor(hasText("May we", substring = true))
            compose.onNodeWithText(app.activity.getString(R.string.continueButton)).performClick()
            compose.waitUntil(10_000) { app.server.consentAnswers.size == answered }
        }
        // Compared as a set, so the order the two answers arrive in does not matter.
        assertEquals(setOf("marketing" to true, "analytics" to true),
            app.server.consentAnswers.map { it.get("consentCode").asString to it.get("accepted").asBoolean }.toSet())
    }

    @Test
    fun welcomesASignedInUserAtTheFirstStartOnce() {
        app.signIn(firstStart = true)
        app.waitFor(hasText(app.activity.getString(R.string.onboardingTitle)))
        compose.onNodeWithText(app.activity.getString(R.string.continueButton)).performClick()
        compose.waitUntil(10_000) {
            compose.onAllNodes(hasText(app.activity.getString(R.string.onboardingTitle))).fetchSemanticsNodes().isEmpty()
        }
        // Stored: the next start's view model finds it seen.
        val local = LocalUserAuthDataSourceImpl(app.activity, UserAppPreferencesDataSource(app.activity))
        // The stored flag is polled for up to ten seconds, since the write may land after the
        // dialog has closed.
        compose.waitUntil(10_000) { runBlocking { local.userOnboardingFlowSeen() } }
    }

}
