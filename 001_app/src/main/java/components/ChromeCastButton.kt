package components

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cast
import androidx.compose.material.icons.filled.CastConnected
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import castdevice.StandInCastDevice
import theme.LocalAppColors
import tv.app1001.android.R

/**
 * The player's cast indicator, laid out in [layoutDirection]: the cast icon, and while
 * [isCasting] the connected icon with [castTitle] (what the receiver plays). Nothing while not
 * [visible]. A tap lists the TVs present (the stand-in cast device, as the framework can't reach
 * one here), as the platform's cast button does; a pick starts the session with it. While
 * [isCasting] it offers to stop casting instead, which ends the session as the TV ending it does.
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
    var choosing by remember { mutableStateOf(false) }
    if (choosing) {
        Dialog(onDismissRequest = { choosing = false }) {
            Column(Modifier.background(LocalAppColors.current.surface).padding(8.dp)) {
                (if (isCasting) listOf(stringResource(R.string.stopCasting)) else listOfNotNull(StandInCastDevice.name)).forEach { name ->
                    Text(
                        text = name,
                        color = LocalAppColors.current.onSurface,
                        modifier = Modifier
                            .clickable {
                                choosing = false
                                if (isCasting) StandInCastDevice.disconnect() else StandInCastDevice.connect()
                            }
                            .padding(16.dp),
                    )
                }
            }
        }
    }
    CompositionLocalProvider(LocalLayoutDirection provides layoutDirection) {
        Row(
            modifier = modifier.clickable { choosing = true },
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (isCasting && castTitle.isNotEmpty()) {
                Text(text = castTitle, color = LocalAppColors.current.onSurface)
            }
            Icon(
                imageVector = if (isCasting) Icons.Filled.CastConnected else Icons.Filled.Cast,
                contentDescription = "Cast",
                tint = LocalAppColors.current.onSurface,
            )
        }
    }
}
