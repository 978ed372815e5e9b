package theme

import androidx.compose.runtime.ProvidableCompositionLocal

/** Composition locals of the theme, for code that reads them through a Composer. */
object ThemeLocals {
    /** Same local as [LocalAppColors]. */
    val localColors: ProvidableCompositionLocal<AppColors> = LocalAppColors
}
