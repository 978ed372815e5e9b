package app.ui.more

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import app.player2.TopLevelNavigationItem
import app.ui.common.ActionButton
import app.ui.common.PlainScreen

/** The top-level items past the bottom bar's five slots (NavigationPagesBuilder's, "more" the fifth). */
val LocalMoreItems = compositionLocalOf { emptyList<TopLevelNavigationItem>() }

/**
 * "more", the pages beyond the bottom bar: one entry per item of [LocalMoreItems], which opens its
 * route through [onOpenRoute]. [onShown] reports the screen shown.
 */
@Composable
fun MoreScreen(onShown: () -> Unit, onOpenRoute: (String, Boolean) -> Unit) {
    LaunchedEffect(Unit) { onShown() }
    PlainScreen("more", "More") {
        for (item in LocalMoreItems.current) {
            ActionButton(item.title, "more_${item.route}", { onOpenRoute(item.route, false) })
        }
    }
}
