package app.feature.actions

import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.compose.currentBackStackEntryAsState
import app.navigation.POP_UP_TO_SAVE_STATE
import app.player2.TopLevelNavigationItem
import app1001.common.domain.model.AuthState
import appstate.AppState
import dev.chrisbanes.haze.HazeState
import kotlinx.collections.immutable.ImmutableList
import theme.LocalAppColors

/**
 * The home screen's bottom bar: one entry per top-level item shown in it (items hidden for a
 * signed-in user, or needing one while signed out, are left out), the first five (those past them
 * are listed on "more", which NavigationPagesBuilder puts fifth). The entry of the current route is
 * selected; a click logs the item ([onItemClick]) and opens its route, popping to the start.
 */
@Composable
fun BottomNavigationBar(
    appState: AppState,
    authState: AuthState,
    hazeState: HazeState,
    items: ImmutableList<TopLevelNavigationItem>,
    onItemClick: (TopLevelNavigationItem) -> Unit,
) {
    val backStackEntry by appState.navController.currentBackStackEntryAsState()
    val currentRoutes = backStackEntry?.destination?.hierarchy?.mapNotNull { it.route }?.toList().orEmpty()
    val signedIn = authState.isLoggedIn()
    val colors = LocalAppColors.current
    NavigationBar(containerColor = colors.surface) {
        items.filter {
            it.visibleInBottomBar && !(signedIn && it.hiddenWhenUserAuthenticated) && (signedIn || !it.requireAuthentication)
        }.take(5).forEach { item ->
            NavigationBarItem(
                selected = item.route in currentRoutes,
                onClick = {
                    onItemClick(item)
                    appState.navigator.navigateWithPopUp(item.route, POP_UP_TO_SAVE_STATE)
                },
                icon = {},
                label = { Text(item.title, color = colors.textPrimary) },
                modifier = Modifier.testTag("bottom_bar_${item.route}"),
            )
        }
    }
}
