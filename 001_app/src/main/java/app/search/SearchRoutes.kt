package app.search

import android.net.Uri
import androidx.navigation.NavType
import androidx.navigation.navArgument
import app.deeplink.appDeepLinks

val searchDeepLinks = appDeepLinks("search")

/** A search section's full list (its "Show all"): the results of one filter for the query. */
const val searchSectionRoute = "search_section/{filter}?query={query}"

val searchSectionArguments = listOf(
    navArgument("filter") { type = NavType.StringType },
    navArgument("query") { type = NavType.StringType; defaultValue = "" },
)

/** The full list of the [filter] section (ContainerSource's movie, show or episode) for [query]. */
fun searchSectionRoute(filter: String, query: String): String =
    searchSectionRoute.replace("{filter}", filter).replace("{query}", Uri.encode(query))
