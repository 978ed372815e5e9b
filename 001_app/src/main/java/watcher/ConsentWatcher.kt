package watcher

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app1001.common.domain.model.login.App1001CustomEnv
import theme.LocalAppColors

object ConsentWatcher {

    /**
     * A testing environment as a choice: its backend URL (or "default" for no override), in the
     * app's primary colour when [selected].
     */
    @Composable
    fun CustomEnvContent(selected: Boolean, env: App1001CustomEnv) {
        val colors = LocalAppColors.current
        Text(env.mwBaseUrl.ifEmpty { "default" }, color = if (selected) colors.primary else colors.textPrimary)
    }
}
