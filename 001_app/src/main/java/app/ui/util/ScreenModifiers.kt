package app.ui.util

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** The padding that keeps content to a phone's width on wide screens. */
object ScreenModifiers {
    private const val CONTENT_WIDTH_DP = 904

    /** The side padding that centres [CONTENT_WIDTH_DP] of content on this screen; none on narrower ones. */
    @Composable
    fun screenPadding(): Dp =
        ((LocalConfiguration.current.screenWidthDp - CONTENT_WIDTH_DP) / 2).coerceAtLeast(0).dp

    fun withScreenPadding(base: Modifier, padding: Dp): Modifier = base.padding(horizontal = padding)
}
