package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import app.ui.error.InitErrorScreen
import app.ui.page.PageContent
import app.ui.splash.SplashScreen
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.device.AppInfo
import state.ApplicationState

/** The routes of the app start, as [MainNavigator.MainContent] navigates between them. */
object MainRoutes {
    const val SPLASH = "splash"
    const val MAIN = "main"
    const val STATUS_ARGUMENT = "applicationStatus"
    const val INIT_ERROR = "init-error?status={$STATUS_ARGUMENT}"
}

/**
 * The app start's navigation: the splash first, then main (the home page's containers) once the
 * configuration is loaded, or the init-error screen with the status when it could not be had.
 * [MainNavigator.MainContent] makes the moves; this host declares where they lead.
 *
 * [onRetry] asks for the configuration again from the init-error screen; [onReady] runs when main
 * is opened and [onSplashDone] after every routing decision, as MainContent documents.
 */
@Composable
fun MainNavGraph(
    navController: NavHostController,
    applicationState: ApplicationState,
    isSplashComplete: Boolean,
    appInfo: AppInfo,
    onRetry: () -> Unit,
    onAssetClick: (Asset) -> Unit,
    onSeeAllClick: (Container) -> Unit,
    modifier: Modifier = Modifier,
    onReady: () -> Unit = {},
    onSplashDone: (AppInfo) -> Unit = {},
) {
    // Read through states, so the graph builder below stays the same instance and the graph is not
    // rebuilt each time the application state changes; the destinations read the latest values.
    val currentState by rememberUpdatedState(applicationState)
    val currentOnRetry by rememberUpdatedState(onRetry)
    val currentOnAssetClick by rememberUpdatedState(onAssetClick)
    val currentOnSeeAllClick by rememberUpdatedState(onSeeAllClick)
    NavHost(
        navController = navController,
        startDestination = MainRoutes.SPLASH,
        modifier = modifier,
    ) {
        composable(MainRoutes.SPLASH) {
            SplashScreen()
        }
        composable(MainRoutes.MAIN) {
            // The starting menu holds the home page loaded with the configuration.
            val homePage = currentState.startingNavigationMenu?.page ?: Page.EMPTY
            PageContent(homePage, currentOnAssetClick, currentOnSeeAllClick)
        }
        composable(
            route = MainRoutes.INIT_ERROR,
            arguments = listOf(
                navArgument(MainRoutes.STATUS_ARGUMENT) {
                    type = NavType.StringType
                    defaultValue = ApplicationStatus.ERROR.name
                },
            ),
        ) { entry ->
            InitErrorScreen(
                status = entry.arguments?.getString(MainRoutes.STATUS_ARGUMENT) ?: ApplicationStatus.ERROR.name,
                onRetry = { currentOnRetry() },
            )
        }
    }
    // Composed after the host so the graph is set when its effect navigates.
    MainNavigator.MainContent(
        navController,
        applicationState,
        isSplashComplete,
        appInfo,
        onReady,
        onSplashDone,
    )
}
