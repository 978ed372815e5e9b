package app.player.ui

import android.os.Handler
import android.os.Looper
import android.view.View

/**
 * Keeps the screen awake while [player] (the player's view) shows playing content. A pause lets it
 * sleep again straight away while the view is on screen ([isActive]); playing is applied through
 * [handler] as a [ViewTask] (kind 1), so it runs on the view's thread after the player's event
 * returns.
 */
class ViewLifecycleHandler(
    val player: View,
    val handler: Handler = Handler(Looper.getMainLooper()),
) {
    /** True while the view is attached to a window; a detached view's screen flag means nothing. */
    fun isActive(): Boolean = player.isAttachedToWindow

    /** [paused] true lets the screen turn off; false keeps it on. */
    fun update(paused: Boolean) {
        player.keepScreenOn = !paused
    }
}

/**
 * Work posted for [player] (the player's view), picked by [kind]: 1 keeps the screen on because
 * playback started. Other kinds do nothing.
 */
class ViewTask(
    private val player: View,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 1) {
            player.keepScreenOn = true
        }
    }
}
