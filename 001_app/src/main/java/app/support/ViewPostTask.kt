package app.support

import android.view.View

/**
 * Work posted to [view]'s message queue, picked by [kind]: 1 hides the view once the player has
 * rendered its first frame (the view covered the player until then). Other kinds do nothing.
 */
class ViewPostTask(
    private val view: View,
    private val kind: Int,
) : Runnable {
    override fun run() {
        if (kind == 1) {
            view.visibility = View.INVISIBLE
        }
    }
}
