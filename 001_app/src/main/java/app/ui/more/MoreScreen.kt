package app.ui.more

import androidx.compose.runtime.Composable
import app.ui.common.ActionButton
import app.ui.common.PlainScreen

/**
 * "more", the pages beyond the bottom bar: for now the title and a button reporting the screen
 * shown ([onShown]). [onOpenRoute] opens one of the pages.
 */
@Composable
fun MoreScreen(onShown: () -> Unit, onOpenRoute: (String, Boolean) -> Unit) {
    PlainScreen("more", "More") {
        ActionButton("Done", "more_done", onShown)
    }
}
