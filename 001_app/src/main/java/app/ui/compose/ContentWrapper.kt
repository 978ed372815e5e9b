/*
 * Invokes PlayerOverlayContent with a given Composer, using the arguments stored at construction.
 * Every kind makes the same call. The stored changed flags are passed with the low bit set,
 * through updateChangedFlags, together with defaultFlags.
 */
package app.ui.compose

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.coroutine.PlayerOverlayContent

class ContentWrapper(private val showBar: Boolean, private val showDialog: Boolean, private val enabled: Boolean, private val onChange: (Boolean) -> Unit, private val modifier: Modifier, private val changedFlags: Int, private val defaultFlags: Int, private val kind: Int) : (Composer, Int) -> Unit {

  override fun invoke(composer: Composer, changed: Int) {
    when (kind) {
      0 -> PlayerOverlayContent(showBar, showDialog, enabled, onChange, modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
      else -> PlayerOverlayContent(showBar, showDialog, enabled, onChange, modifier, composer, updateChangedFlags(changedFlags or 1), defaultFlags)
    }
  }
}
