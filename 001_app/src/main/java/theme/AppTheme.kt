package theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** Provides [colors] as [LocalAppColors] to [content]. */
@Composable
fun AppTheme(colors: AppColors, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAppColors provides colors, content = content)
}

/** The current [AppColors], as [LocalAppColors] holds them. */
@Composable
fun getColors(): AppColors = LocalAppColors.current

/** The text styles of the surrounding Material theme. */
@Composable
fun getFontTypography(): Typography = MaterialTheme.typography
