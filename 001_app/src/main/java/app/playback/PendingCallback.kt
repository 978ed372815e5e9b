package app.playback

import javax.inject.Provider
import player.BaseBitmovinPlayer

/**
 * Carries the player's paused state to [onChange]: play events clear [flag], pause events set it,
 * and [apply] hands the value on. The player is reached through [holder] on each event rather
 * than kept, so the callback can be built before the player is.
 */
class PendingCallback(
    val holder: Provider<BaseBitmovinPlayer>,
    private val onChange: (paused: Boolean) -> Unit,
) {
    /** True after a pause, false after a play. */
    var flag: Boolean = false

    fun apply() {
        onChange(flag)
    }
}
