package theme

import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State

/** Provides [colors] as [LocalAppColors] to [content], and their content colour to text drawn without its own. */
@Composable
fun AppTheme(colors: AppColors, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalAppColors provides colors, LocalContentColor provides colors.content, content = content)
}

/** The current [AppColors], as [LocalAppColors] holds them. */
@Composable
fun getColors(): AppColors = LocalAppColors.current

/** The text styles of the surrounding Material theme. */
@Composable
fun getFontTypography(): Typography = MaterialTheme.typography

/**
 * The main screen's theme: [colors] as [AppTheme] provides them and the text styles [typography]
 * holds (the set for the app's language), read on every composition so a change of set applies.
 */
@Composable
fun AppTheme(colors: AppColors, typography: State<Typography>, content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = MaterialTheme.colorScheme, typography = typography.value) {
        AppTheme(colors, content)
    }
}
