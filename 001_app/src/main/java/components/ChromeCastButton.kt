package components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import theme.LocalAppColors

/**
 * The player's cast indicator, laid out in [layoutDirection]: the cast icon, and while
 * [isCasting] the connected icon with [castTitle] (what the receiver plays). Nothing while not
 * [visible].
 */
@Composable
fun ChromeCastButton(
    modifier: Modifier,
    layoutDirection: LayoutDirection,
    castTitle: String,
    isCasting: Boolean,
    visible: Boolean,
) {
    if (!visible) return
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        Row(
            modifier = modifier,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isCasting && castTitle.isNotEmpty()) {
                Text(text = castTitle, color = LocalAppColors.current.onSurface)
            }
            Icon(
                imageVector = if (isCasting) Icons.Filled.CastConnected else Icons.Filled.Cast,
                contentDescription = null,
                tint = LocalAppColors.current.onSurface,
            )
        }
    }
}
