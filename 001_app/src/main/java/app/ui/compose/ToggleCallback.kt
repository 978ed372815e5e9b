/*
 * Forwards one value to holder.onEvent. Kind 0 casts it to Boolean for a SetAudioTracksAction; any
 * other kind converts a Number to Float for a SetSubtitleTracksAction.
 */
package app.ui.compose

import app.playback.SetAudioTracksAction
import app.playback.SetSubtitleTracksAction
import app.player.TrackInfoHolder

class ToggleCallback(private val holder: TrackInfoHolder, private val kind: Int) : (Any?) -> Unit {

  override fun invoke(value: Any?) {
    if (kind == 0) {
      val enabled = value as Boolean
      holder.onEvent.invoke(SetAudioTracksAction(enabled))
    } else {
      val amount = (value as Number).toFloat()
      holder.onEvent.invoke(SetSubtitleTracksAction(amount))
    }
  }
}
