package toggle

import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable

/** A switch showing [selected]; a tap hands the new value to [onToggle]. */
@Composable
fun ToggleContent(selected: Boolean, onToggle: (Any?) -> Any?) {
    Switch(checked = selected, onCheckedChange = { onToggle(it) })
}
