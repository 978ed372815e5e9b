package theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider

/** Provides [colors] as [LocalAppColors] to [content]. */
@Composable
fun AppTheme(colors: AppColors, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAppColors provides colors, content = content)
}
