package mobile.app

import androidx.compose.material.darkColors
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import theme.AppColors
import theme.AppTheme
import androidx.compose.material.MaterialTheme as Material2Theme

/**
 * Root theme of the mobile app: the dark [AppColors] set, and Material 3 and Material 2 colours
 * built from it, so library components (Scaffold, Surface, Text) draw light text on dark fills.
 */
@Composable
fun Mobile1001Theme(content: @Composable () -> Unit) {
    val colors = AppColors.Dark
    val scheme = darkColorScheme(
        primary = colors.primary,
        onPrimary = colors.onPrimary,
        secondary = colors.accent,
        onSecondary = colors.background,
        background = colors.background,
        onBackground = colors.content,
        surface = colors.surface,
        onSurface = colors.onSurface,
        surfaceVariant = colors.highlight,
        onSurfaceVariant = colors.secondaryText,
        outline = AppColors.border,
    )
    val material2Colors = darkColors(
        primary = colors.primary,
        onPrimary = colors.onPrimary,
        secondary = colors.accent,
        onSecondary = colors.background,
        background = colors.background,
        onBackground = colors.content,
        surface = colors.surface,
        onSurface = colors.onSurface,
    )
    Material2Theme(colors = material2Colors) {
        MaterialTheme(colorScheme = scheme) {
            AppTheme(colors, content)
        }
    }
}
