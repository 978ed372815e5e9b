/*
 * Shows a single message as a screen's whole content. A box fills the screen with 24 dp of
 * padding, centres the text, and draws it in the theme's secondary text colour.
 */
package messages

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import theme.LocalAppColors

/** A screen's only content when it has nothing else to show: [text], centred. */
object MessageText {
    @Composable
    @JvmStatic
    fun display(text: String) {
        Box(modifier = Modifier.fillMaxSize().padding(24.dp), contentAlignment = Alignment.Center) {
            // TextAlign.Center centres each wrapped line; the box's Alignment.Center only places
            // the text block as a whole.
            Text(text = text, color = LocalAppColors.current.secondaryText, textAlign = TextAlign.Center)
        }
    }
}
