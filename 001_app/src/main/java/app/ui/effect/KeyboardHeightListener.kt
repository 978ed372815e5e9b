/*
 * Before each draw, copies the bottom IME inset of the view's root window into keyboardHeightPx,
 * using 0 when no insets are available.
 */
package app.ui.effect

import android.view.View
import android.view.ViewTreeObserver
import androidx.compose.runtime.MutableIntState
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class KeyboardHeightListener(
    val view: View,
    val keyboardHeightPx: MutableIntState
) : ViewTreeObserver.OnPreDrawListener {
    override fun onPreDraw(): Boolean {
        keyboardHeightPx.intValue = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.ime())?.bottom ?: 0
        // Returning true lets the pending draw go ahead.
        return true
    }
}
