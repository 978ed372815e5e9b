/*
 * Renders a dismissible in-app message as a rounded row on the theme's surface colour. The row
 * holds the message text and a cancel button that calls the caller's dismiss handler.
 */
package banner

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import message.AppMessage
import theme.LocalAppColors
import tv.app1001.android.R

/** Shows [message] with a dismiss action; shows nothing while there is no message. */
@Composable
fun AppMessageBanner(message: AppMessage?, modifier: Modifier, onDismiss: () -> Unit) {
    // An early return emits no composable, so the banner takes no space.
    if (message == null) return
    val colors = LocalAppColors.current
    Row(
        modifier = modifier
            .background(colors.surface, RoundedCornerShape(8.dp))
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1 lets the text fill the rest of the row, which keeps the cancel button at the
        // end.
        Text(text = message.text, color = colors.onSurface, modifier = Modifier.weight(1f))
        TextButton(onClick = onDismiss) { Text(stringResource(R.string.cancel)) }
    }
}
