package app.ui.auth

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen
import app.ui.common.RouteArguments

/**
 * The custom backend environment a link carries: for now its values, a done button calling
 * [onDone] and one that restarts the app on it ([onRestart]).
 */
@Composable
fun EnvSwitchScreen(onDone: () -> Unit, onRestart: () -> Unit) {
    PlainScreen("env_switch", "Environment") {
        RouteArguments("env_switch", listOf("mw_base_url", "tv1001_app_key", "api_secret_key"))
        ActionButton("Restart", "env_switch_restart", onRestart)
        ActionButton("Done", "env_switch_done", onDone)
    }
}
