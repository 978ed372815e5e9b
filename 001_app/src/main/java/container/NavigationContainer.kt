/*
 * Wraps NavHost so the home screen hands its controller, start destination, modifier, parent route
 * and destination builder through one call, each passed on unchanged.
 */
package container

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost

/** The home screen's navigation host: [builder] registers its destinations under [route]. */
@Composable
fun NavigationContainer(
    navController: NavHostController,
    startDestination: String,
    modifier: Modifier,
    route: String?,
    builder: (NavGraphBuilder) -> Unit,
) {
    // startDestination has to name a route that builder registers, or NavHost cannot build the
    // graph.
    NavHost(
        navController = navController,
        startDestination = startDestination,
        modifier = modifier,
        route = route,
        builder = builder,
    )
}
