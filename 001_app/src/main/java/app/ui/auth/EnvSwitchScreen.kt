package app.ui.auth

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner
import androidx.lifecycle.viewmodel.compose.viewModel
import app.main.MainViewModel
import app.ui.common.hostActivity
import kotlinx.coroutines.flow.update
import androidx.navigation.NavBackStackEntry
import app.consent.ui.EnvScreenContent
import app.prefetch.EnvironmentHolder
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments
import app.ui.common.appViewModel
import app1001.common.domain.model.login.App1001CustomEnv
import kotlinx.coroutines.launch
import login.LoginViewModel

/**
 * The custom backend environment a link carries ("env-switch?..."): the environment in use is
 * listed first (EnvScreenContent, keys cut short) while there is one; restart stores the link's
 * environment (empty values remove the override), loads the app's content from it and restarts the
 * activity ([onRestart]); done leaves ([onDone]).
 */
@Composable
fun EnvSwitchScreen(onDone: () -> Unit, onRestart: () -> Unit) {
    val settings = (appViewModel<LoginViewModel>().envHolder.value as EnvironmentHolder).settings
    val (custom, current) = remember { settings.hasCustomEnv() }
    var showCurrent by remember { mutableStateOf(custom) }
    val arguments = (LocalViewModelStoreOwner.current as? NavBackStackEntry)?.arguments
    val target = App1001CustomEnv(
        arguments?.getString("api_secret_key").orEmpty(),
        arguments?.getString("tv1001_app_key").orEmpty(),
        arguments?.getString("mw_base_url").orEmpty(),
    )
    val scope = rememberCoroutineScope()
    val activity = LocalContext.current.hostActivity()
    val main = viewModel<MainViewModel>(activity as ViewModelStoreOwner, factory = activity.defaultViewModelProviderFactory)
    EnvScreenContent(showCurrent, { showCurrent = false }, current)
    PlainScreen("env_switch", "Environment") {
        RouteArguments("env_switch", listOf("mw_base_url", "tv1001_app_key", "api_secret_key"))
        ActionButton("Restart", "env_switch_restart", {
            scope.launch {
                settings.setTestingEnv(target.apiSecretKey, target.tv1001AppKey, target.mwBaseUrl)
                // The main view model outlives the activity: it marks the new environment and
                // loads the configuration and the home page from it again.
                val (switched, env) = settings.hasCustomEnv()
                main.uiState.update { it.copy(hasCustomEnv = switched, app1001CustomEnv = env) }
                main.reload()
                onRestart()
            }
        })
        ActionButton("Done", "env_switch_done", onDone)
    }
}
