package components

import androidx.compose.foundation.border
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import theme.LocalAppColors

/**
 * Outlines the element in the accent colour while the focusable that follows in the chain (a
 * clickable, say) has focus, as a D-pad or keyboard moves it.
 */
fun Modifier.focusHighlight(): Modifier = composed {
    var focused by remember { mutableStateOf(false) }
    val accent = LocalAppColors.current.accent
    onFocusChanged { focused = it.hasFocus }
        .border(2.dp, if (focused) accent else Color.Transparent)
}
