/*
 * Handles the two buttons of a subscription screen. Each button first tracks its click event and
 * then navigates to the route of the first top-level navigation item, popping up with
 * StateValueFactory's CLOSE for kind 0 or CONTINUE for any other kind.
 */
package app.feature.actions

import androidx.compose.runtime.State
import app.main.CloseClicked
import app.main.ContinueClicked
import app.navigation.AppNavigator
import kotlinx.collections.immutable.ImmutableList
import app.player2.TopLevelNavigationItem
import player.cast.session.CastEventAdapter

internal class SubscriptionNavigationAction(
    private val track: CastEventAdapter,
    private val navigator: AppNavigator,
    private val state: State<*>,
    private val kind: Int,
) : kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        when (kind) {
            0 -> {
                track.invoke(CloseClicked)
                // state must hold an ImmutableList whose first item is a TopLevelNavigationItem, or a cast
                // throws.
                val first = (state.value as ImmutableList<*>).first() as TopLevelNavigationItem
                val route = first.route
                navigator.navigateWithPopUp(route, StateValueFactory.CLOSE)
            }
            else -> {
                track.invoke(ContinueClicked)
                // The same cast rule as kind 0 applies here: an empty list makes first() throw
                // NoSuchElementException before any navigation, although the event has already
                // been tracked.
                val first = (state.value as ImmutableList<*>).first() as TopLevelNavigationItem
                val route2 = first.route
                navigator.navigateWithPopUp(route2, StateValueFactory.CONTINUE)
            }
        }
    }
}
