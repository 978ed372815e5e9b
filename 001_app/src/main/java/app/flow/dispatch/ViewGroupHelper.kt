package app.flow.dispatch

import android.view.View

/**
 * The view laid over the player's surface until the first frame is rendered (a poster or a black
 * shutter). [hidden] is set when the screen asks for it to stay out of sight; the first frame then
 * leaves it alone.
 */
class ViewGroupHelper(
    var view: View?,
) {
    var hidden: Boolean = false

    fun isHidden(): Boolean = hidden
}
