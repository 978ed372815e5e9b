package app.ui.pager

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.takeOrElse
import theme.LocalAppColors

/** The colours of a pager's tab labels: the current page's label takes [selectedColor]. */
class PagerTheme(private val selected: Color = Color.Unspecified) {

    /** The given colour, or the app's primary colour when none was given. */
    @Composable
    fun selectedColor(): Color = selected.takeOrElse { LocalAppColors.current.primary }
}

/** The pager theme in force; by default the app's primary colour marks the current page. */
val LocalPagerTheme = staticCompositionLocalOf { PagerTheme() }
