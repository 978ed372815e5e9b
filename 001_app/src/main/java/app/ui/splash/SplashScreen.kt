package app.ui.splash

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The "splash" route: the app's name over the theme background with a progress indicator, shown
 * while the configuration and the home page load. The main navigation leaves it once the load has
 * finished.
 */
@Composable
fun SplashScreen(modifier: Modifier = Modifier) {
    val colors = LocalAppColors.current
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(colors.background)
            .testTag(SPLASH_TAG),
        verticalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.app_name),
            color = colors.textPrimary,
            style = MaterialTheme.typography.displaySmall,
            fontWeight = FontWeight.Bold,
        )
        CircularProgressIndicator(
            modifier = Modifier.size(32.dp),
            color = colors.accent,
            strokeWidth = 3.dp,
        )
    }
}

/** Test tag of the splash screen's root. */
const val SPLASH_TAG = "splash"
