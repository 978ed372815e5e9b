package app.ui.effect

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import colors.PagerColors
import pager.PagerLayout

/**
 * Holds the arguments for PagerLayout.PagerContent so the same call can be repeated on
 * recomposition.
 */
class PagerContentLambda(
    val content: () -> Unit,
    val modifier: Modifier,
    val startColor: Long,
    val endColor: Long,
    val colors: PagerColors,
    // Changed and default masks of the restarted call; the Compose compiler supplies them.
    val flags: Int,
    val changedBits: Int
) {
    @Composable
    operator fun invoke() {
        PagerLayout.PagerContent(content, modifier, startColor, endColor, colors)
    }
}
