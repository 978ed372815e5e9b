/*
 * Maps a fixed integer kind to an audio quality action sent through the holder's onEvent on each
 * call: 0 Auto, 1 Low, 2 Medium, 3 High, 4 Max, and any other value Close.
 */
package app.ui.compose

import app.playback.AudioQualityAction
import app.player.TrackInfoHolder

class ActionCallback(private val holder: TrackInfoHolder, private val kind: Int) : () -> Unit {

  override fun invoke() {
    when (kind) {
      0 -> holder.onEvent.invoke(AudioQualityAction.Auto)
      1 -> holder.onEvent.invoke(AudioQualityAction.Low)
      2 -> holder.onEvent.invoke(AudioQualityAction.Medium)
      3 -> holder.onEvent.invoke(AudioQualityAction.High)
      4 -> holder.onEvent.invoke(AudioQualityAction.Max)
      else -> holder.onEvent.invoke(AudioQualityAction.Close)
    }
  }
}
