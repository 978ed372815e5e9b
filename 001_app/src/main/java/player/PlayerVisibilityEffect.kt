package player

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalView

/** Keeps the screen on while a player is shown ([visible]), and lets it sleep again after. */
@Composable
fun PlayerVisibilityEffect(visible: Boolean) {
    val view = LocalView.current
    DisposableEffect(view, visible) {
        view.keepScreenOn = visible
        onDispose { view.keepScreenOn = false }
    }
}
