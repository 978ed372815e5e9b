package app.subscription

import androidx.compose.ui.test.ExperimentalTestApi
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import mobile.app.StartedApp
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * From More's Manage subscription: the plans (a purchase not completed: the store answers unpaid),
 * a voucher (a used one refused), then the subscription it gives with its end date and its
 * package's details.
 */
@OptIn(ExperimentalTestApi::class)
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class SubscriptionTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = StartedApp(compose)

    @After
    fun tearDown() = app.close()

    private fun tap(tag: String) = compose.onNodeWithTag(tag).performScrollTo().performClick()

    @Test
    fun buysUnpaidRedeemsAVoucherAndShowsTheSubscription() {
        app.launch()
        app.waitFor(hasText("Popular Movies"))
        compose.onNodeWithTag("bottom_bar_app_settings").performClick()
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
    }
}
