package app.deeplink

import androidx.navigation.NavDeepLink
import androidx.navigation.navDeepLink

/**
 * The deep link that opens a destination from the web URL of [path] (a route pattern, with its
 * `{argument}` placeholders). Every link the app takes in is first made its canonical https URL on
 * watch.example (normalizeIntent), so that one pattern matches all of the link's forms.
 */
fun appDeepLinks(path: String): List<NavDeepLink> =
    listOf(navDeepLink { uriPattern = "https://watch.example/$path" })
