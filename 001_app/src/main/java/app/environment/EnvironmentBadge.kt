package app.environment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app1001.common.domain.model.login.App1001CustomEnv

/**
 * Marks a testing build that runs against a custom backend: a small label with the backend's URL,
 * shown only while [hasCustomEnv].
 */
@Composable
fun EnvironmentBadge(hasCustomEnv: Boolean, customEnv: App1001CustomEnv) {
    if (!hasCustomEnv) return
    Text(
        text = customEnv.mwBaseUrl,
        color = Color.Black,
        fontSize = 10.sp,
        modifier = Modifier
            .background(Color.Yellow)
            .padding(horizontal = 4.dp)
            .testTag(ENVIRONMENT_BADGE_TAG),
    )
}

const val ENVIRONMENT_BADGE_TAG = "environment_badge"
