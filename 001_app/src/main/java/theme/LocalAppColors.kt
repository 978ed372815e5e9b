package theme

import androidx.compose.runtime.staticCompositionLocalOf

/** The current [AppColors]; [AppTheme] provides it, and outside one the dark set applies. */
val LocalAppColors = staticCompositionLocalOf { AppColors.Dark }
