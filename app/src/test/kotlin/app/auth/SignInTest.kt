package app.auth

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import android.os.Looper
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import java.time.Duration
import java.time.OffsetDateTime
import androidx.lifecycle.ViewModelProvider
import app.main.MainViewModel
import kotlinx.coroutines.runBlocking
import mobile.app.StartedApp
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import stubs.backend.BackendServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Sign-in from the More page: the backend's user by email and password, the account shown, and
 * sign-out, then on to the offers when opened for them; a wrong password shows the error and an
 * empty field is refused. Sign-up and forgot password by the code the backend logs; a magic link signs in; the environment switch shows the backend in use.
 * More's Manage subscription: the plans, an unpaid purchase and a voucher (a used one refused).
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    private fun tap(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()

    /** From the home page, More's sign-in. */
    private fun openSignIn() {
        app.waitFor(hasText("Popular Movies"))
        app.openFromMore("app_settings")
        app.waitFor(hasTestTag("settings_sign_in"))
        tap("settings_sign_in")
        app.waitFor(hasTestTag("sign_in_identifier"))
    }

    /** Signing out loads the app again, from the home page. */
    private fun signOut() {
        tap("settings_sign_out")
        app.waitFor(hasText("Popular Movies"))
    }

    private fun signIn(identifier: String, password: String) {
        compose.onNodeWithTag("sign_in_identifier").performTextReplacement(identifier)
        compose.onNodeWithTag("sign_in_password").performTextReplacement(password)
        tap("sign_in_submit")
    }

    /**
     * More's Manage subscription without a subscription, and its plans: a purchase is not completed
     * (the store answers unpaid). A used voucher is refused; a good one gives the subscription, shown
     * with its end date and its package's details, its end date on More and its package's title to play.
     */
    @Test
    fun manageSubscriptionOffersThePlansAndAPurchaseStaysUnpaid() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        app.openFromMore("app_settings")
        app.waitFor(hasTestTag("settings_subscription"))
        tap("settings_subscription")
        app.waitFor(hasTestTag("manage_subscription_subscribe"))
        tap("manage_subscription_subscribe")
        app.waitFor(hasTestTag("subscription_plan_2_items") and hasText("Films, Series, Live sport, Full HD"))
        app.screenshot("plans")
        tap("subscription_plan_2_buy")
        app.waitFor(hasTestTag("subscription_purchase") and hasText("not completed"))
        tap("subscription_back")

        app.waitFor(hasTestTag("manage_subscription_voucher"))
        tap("manage_subscription_voucher")
        app.waitFor(hasTestTag("voucher_code"))
        compose.onNodeWithTag("voucher_code").performTextReplacement("USED10")
        tap("voucher_redeem")
        app.waitFor(hasTestTag("voucher_error") and hasText("voucher_already_used"))
        compose.onNodeWithTag("voucher_code").performTextReplacement("WELCOME30")
        tap("voucher_redeem")
        val ends = java.time.LocalDate.now(java.time.ZoneOffset.UTC).plusDays(30).toString()
        app.waitFor(hasTestTag("manage_subscription_end_date") and hasText(ends))
        app.screenshot("manage-subscription")
        tap("manage_subscription_details")
        app.waitFor(hasTestTag("package_details_item_1") and hasText("Series"))
        app.waitFor(hasTestTag("package_details_validity") and hasText("ValidUntil"))

        // More shows the end date, and a title of the package plays.
        app.openFromMore("app_settings")
        app.waitFor(hasTestTag("settings_subscription_end") and hasText(ends))
        app.open("https://watch.example/movie/movie-3?autoPlay=false")
        app.waitFor(hasText("Play"))
        compose.onAllNodesWithText("Play")[0].performScrollTo().performClick()
        compose.waitUntil(20_000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            generateSequence { shadowOf(app.activity.application).nextStartedActivity }
                .any { it.component?.className == BitmovinPlayerActivity::class.java.name }
        }
    }

    @Test
    fun signsInShowsTheAccountAndSignsOut() {
        app.launch()
        val events = app.recordEvents()
        openSignIn()
        // The login page is reported to the analytics plugins as a screen (LoginErrorLog).
        compose.waitUntil(20_000) { events.any { it.first == "screen:login_Login" } }
        // Without a password the sign-in is refused; a wrong one shows the error.
        compose.onNodeWithTag("sign_in_identifier").performTextInput("viewer@example.com")
        compose.onNodeWithTag("sign_in_submit").assertIsNotEnabled()
        app.screenshot("sign-in")
        signIn("viewer@example.com", "wrong")
        app.waitFor(hasTestTag("sign_in_error"))

        signIn("viewer@example.com", "Watch#1001")
        app.waitFor(hasTestTag("settings_email") and hasText("viewer@example.com"))
        signOut()
        app.openFromMore("app_settings")
        app.waitFor(hasTestTag("settings_sign_in"))
        compose.onNodeWithTag("settings_email").assertTextEquals("")

        // Opened for the offers, signing in goes on to them for the asset.
        app.open("https://watch.example/sign-in?proceed_to_subscription=true&back_to_content_details=false&asset_id=42")
        app.waitFor(hasTestTag("sign_in_identifier"))
        signIn("viewer@example.com", "Watch#1001")
        app.waitFor(hasTestTag("subscription_assetId") and hasText("42"))
    }

    @Test
    fun magicLinkSignsIn() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        // The link a verified telecom code answers with.
        app.open(app.server.magicLink("user-1001"))
        app.waitFor(hasText("Popular Movies"))
        app.openFromMore("app_settings")
        app.waitFor(hasTestTag("settings_email") and hasText("viewer@example.com"))
    }

    @Test
    fun theGracePeriodAlertShowsAndOnceDismissedStaysHidden() {
        // Ended three days ago: inside its grace period.
        app.server.setIspSubscription("user-1001", 2, "Telco", OffsetDateTime.now().minusDays(3).toString())
        app.launch()
        openSignIn()
        signIn("viewer@example.com", "Watch#1001")
        app.waitFor(hasText("Your subscription has ended. Renew it to keep watching."))
        compose.onNodeWithText("Remind me later").performClick()
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) }
        // A premium title's check (syncUseCase), then the sign-in's checks again: the dismissed alert stays hidden.
        val viewModel = ViewModelProvider(app.activity)[MainViewModel::class.java]
        val checks = listOf<suspend () -> Unit>({ viewModel.syncUseCase() },
            { viewModel.subscriptionController.run { refreshSubscription(); refreshGracePeriodAlert() } })
        checks.forEach { check ->
            runBlocking { check() }
            repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) }
            assertTrue(compose.onAllNodesWithText("Renew your subscription").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun signsUpAndResetsThePasswordByCode() {
        app.launch()
        openSignIn()
        tap("sign_in_sign_up")
        compose.onNodeWithTag("sign_up_country").performTextInput("+1")
        compose.onNodeWithTag("sign_up_number").performTextInput("5550199")
        tap("sign_up_continue")
        app.waitFor(hasTestTag("otp_code"))
        compose.onNodeWithTag("otp_code").performTextInput("000000".takeIf { it != app.server.lastCode("+15550199") } ?: "111111")
        tap("otp_verify")
        app.waitFor(hasTestTag("otp_error"))
        compose.onNodeWithTag("otp_code").performTextReplacement(app.server.lastCode("+15550199")!!)
        tap("otp_verify")
        app.waitFor(hasTestTag("settings_phone") and hasText("+15550199"))
        signOut()

        // Forgot password: a code to the number, then a new password, which then signs in.
        openSignIn()
        compose.onNodeWithTag("sign_in_identifier").performTextInput("+15550100")
        tap("sign_in_forgot")
        app.waitFor(hasTestTag("otp_code"))
        compose.onNodeWithTag("otp_code").performTextInput(app.server.lastCode("+15550100")!!)
        tap("otp_verify")
        app.waitFor(hasTestTag("new_password_field"))
        compose.onNodeWithTag("new_password_field").performTextInput("Fresh#2002")
        tap("new_password_save")
        app.waitFor(hasTestTag("settings_sign_out"))
        signOut()
        openSignIn()
        signIn("+15550100", "Fresh#2002")
        app.waitFor(hasTestTag("settings_email") and hasText("viewer@example.com"))
    }

    @Test
    fun theEnvironmentSwitchShowsTheBackendInUseAndRestartsOnAnother() {
        app.launch()
        openSignIn()
        tap("sign_in_sign_up")
        compose.onNodeWithTag("sign_up_number").performTextInput("100110011001")
        tap("sign_up_continue")
        app.waitFor(hasText(app.server.baseUrl()))

        // A link to another backend: restarted on it, the app shows its home page with this one gone.
        val other = BackendServer().apply { start() }
        try {
            val url = other.baseUrl()
            app.open("https://watch.example/env-switch?api_secret_key=key&tv1001_app_key=app&mw_base_url=$url")
            app.waitFor(hasTestTag("env_switch_restart"))
            app.server.stop()
            tap("env_switch_restart")
            app.waitFor(hasText(url))
            app.waitFor(hasText("Popular Movies"))
            compose.onNodeWithTag("bottom_bar_page/movies").performClick()
            app.waitFor(hasText("All Movies"))
        } finally {
            other.stop()
        }
    }
}
