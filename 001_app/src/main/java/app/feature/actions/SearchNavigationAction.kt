/*
 * Runs one search navigation step chosen by kind and pairs each navigation with its analytics
 * event. Kind 0 opens search and then tracks it, kind 1 tracks a back click before popping, and
 * any other kind tracks close and pops up to and including the search route.
 */
package app.feature.actions

import app.main.BackClicked
import app.main.CloseClicked
import app.main.SearchOpened
import app.navigation.AppNavigator
import player.cast.session.CastEventAdapter

internal class SearchNavigationAction(
    private val track: CastEventAdapter,
    private val navigator: AppNavigator,
    private val kind: Int,
) : () -> Unit {

    constructor(navigator: AppNavigator, track: CastEventAdapter) : this(track, navigator, 0)

    override fun invoke() {
        when (kind) {
            0 -> {
                navigator.navigateToRoute("search", false)
                track.invoke(SearchOpened)
            }
            1 -> {
                track.invoke(BackClicked)
                navigator.popBackStackIfNeeded()
            }
            else -> {
                // Close leaves the search whole (a section's list too): the "search" graph goes.
                track.invoke(CloseClicked)
                navigator.popBackStackToRoute("search", true)
            }
        }
    }
}
