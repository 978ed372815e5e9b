/*
 * Navigation constants for the see-all and category screens; the category deep link's placeholders
 * carry the same names as the declared arguments.
 */
package app.collection

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.deeplink.appDeepLinks
import listing.ViewAllDestination

/* The "see all" and category routes: their arguments and deep links. */

const val seeAllRoute = ViewAllDestination.route

val seeAllArguments = ViewAllDestination.arguments

/**
 * Only categoryId lacks a default and must be present; type and title become empty strings when
 * the link leaves them out.
 */
val categoryArguments = listOf(
    navArgument("categoryId") { type = NavType.StringType },
    navArgument("categoryType") { type = NavType.StringType; defaultValue = "" },
    navArgument("categoryTitle") { type = NavType.StringType; defaultValue = "" },
)

val categoryDeepLinks = appDeepLinks("category/{categoryId}?type={categoryType}&title={categoryTitle}")
