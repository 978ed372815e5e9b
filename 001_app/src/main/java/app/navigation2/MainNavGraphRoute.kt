package app.navigation2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.rememberNavController
import app.main.MainViewModel
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.device.AppInfo

/**
 * [MainNavGraph] fed by the main view model: its application state, whether the splash is
 * complete, and its configuration reload for the init-error screen's retry.
 */
@Composable
fun MainNavGraph(
    viewModel: MainViewModel,
    appInfo: AppInfo,
    modifier: Modifier = Modifier,
    navController: NavHostController = rememberNavController(),
    onAssetClick: (Asset) -> Unit = {},
    onSeeAllClick: (Container) -> Unit = {},
    onReady: () -> Unit = {},
    onSplashDone: (AppInfo) -> Unit = {},
) {
    val applicationState by viewModel.appStateFlow.collectAsState()
    val uiState by viewModel.uiState.collectAsState()
    MainNavGraph(
        navController = navController,
        applicationState = applicationState,
        isSplashComplete = uiState.isSplashComplete,
        appInfo = appInfo,
        onRetry = viewModel::reloadConfiguration,
        onAssetClick = onAssetClick,
        onSeeAllClick = onSeeAllClick,
        modifier = modifier,
        onReady = onReady,
        onSplashDone = onSplashDone,
    )
}
