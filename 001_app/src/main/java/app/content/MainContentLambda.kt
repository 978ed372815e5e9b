package app.content

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import app.coroutine.renderSplashScreen
import app.di.ActivityAction
import app.main.MainViewModel
import cast.CastDelegate
import kotlinx.coroutines.flow.StateFlow

/**
 * The main screen's content ([kind] 3): the splash, main and init-error navigation with the
 * app-wide dialogs over it (renderSplashScreen). [splashComplete] turns true when the splash may
 * go, which lets MainNavigator route; [onCompleteSplash] then marks the activity ready.
 */
class MainContentLambda(
    val appState: State<*>,
    val viewModel: MainViewModel,
    val navController: NavHostController,
    val castDelegate: CastDelegate,
    val onEvent: (Any) -> Unit,
    val splashComplete: MutableState<Boolean>,
    val intentStateFlow: StateFlow<Intent?>,
    val firstAction: ActivityAction?,
    val onCompleteSplash: ActivityAction?,
    val kind: Int,
) {
    @Composable
    operator fun invoke() {
        renderSplashScreen(
            viewModel,
            navController,
            castDelegate,
            { splashComplete.value = true },
            { onCompleteSplash?.invoke() },
            intentStateFlow,
            firstAction,
            onCompleteSplash,
        )
    }
}
