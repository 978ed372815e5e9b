package dialogs

import androidx.compose.runtime.Composable
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

object DialogComposables {

    /**
     * Shows [content] in a dialog window over the screen. The window takes the full width and is
     * not closed by back or by a tap outside: the content's own buttons close it, by making the
     * caller stop composing the container.
     */
    @Composable
    fun DialogContainer(content: @Composable () -> Unit) {
        Dialog(
            onDismissRequest = {},
            properties = DialogProperties(
                dismissOnBackPress = false,
                dismissOnClickOutside = false,
                usePlatformDefaultWidth = false,
            ),
            content = content,
        )
    }
}
