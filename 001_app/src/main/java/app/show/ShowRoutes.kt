package app.show

import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.deeplink.appDeepLinks
import show.ShowDestination

/** Arguments of show.ShowDestination's route: the show, and optionally the season and episode to select. */
val showArguments = listOf(
    navArgument("assetId") { type = NavType.StringType },
    navArgument("seasonId") { type = NavType.StringType; defaultValue = "" },
    navArgument("episodeId") { type = NavType.StringType; defaultValue = "" },
    navArgument("autoPlay") { type = NavType.BoolType; defaultValue = false },
    navArgument("comingSoon") { type = NavType.BoolType; defaultValue = false },
)

val showDeepLinks = appDeepLinks(ShowDestination.route)
