/*
 * Declares the navigation arguments and deep links of the env-switch, magic-link sign-in and
 * sign-in routes. Each argument has a default, so a link missing a query parameter still opens its
 * route with that default.
 */
package app.auth

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.deeplink.appDeepLinks

/** Arguments of "env-switch?api_secret_key=..&tv1001_app_key=..&mw_base_url=..": the custom environment. */
val envSwitchArguments = listOf(
    navArgument("api_secret_key") { type = NavType.StringType; defaultValue = "" },
    navArgument("tv1001_app_key") { type = NavType.StringType; defaultValue = "" },
    navArgument("mw_base_url") { type = NavType.StringType; defaultValue = "" },
)

/**
 * The brace placeholders must match the names in envSwitchArguments for the link's values to reach
 * the route.
 */
val envSwitchDeepLinks =
    appDeepLinks("env-switch?api_secret_key={api_secret_key}&tv1001_app_key={tv1001_app_key}&mw_base_url={mw_base_url}")

/** Argument of "auto-login?code={code}": the sign-in code a magic link carries. */
val magicSignInArguments = listOf(
    navArgument("code") { type = NavType.StringType; defaultValue = "" },
)

val magicSignInDeepLinks = appDeepLinks("auto-login?code={code}")

/** Arguments of the sign-in route (signin.SignInDestination builds it). */
val signInArguments = listOf(
    navArgument("proceed_to_subscription") { type = NavType.BoolType; defaultValue = false },
    navArgument("back_to_content_details") { type = NavType.BoolType; defaultValue = false },
    navArgument("asset_id") { type = NavType.StringType; defaultValue = "" },
)

/**
 * The two flags arrive as text in the link and are read as BoolType, defaulting to false when
 * absent.
 */
val signInDeepLinks = appDeepLinks(
    "sign-in?proceed_to_subscription={proceed_to_subscription}&back_to_content_details={back_to_content_details}&asset_id={asset_id}"
)
