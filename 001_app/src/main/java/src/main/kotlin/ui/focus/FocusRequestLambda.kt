package ui.focus

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import kotlin.jvm.internal.Lambda

/**
 * kind 0 moves focus into the embedded view; any other kind searches for the next focus from
 * inside that view.
 */
class FocusRequestLambda(
    val host: FocusHost,
    val kind: Int,
) : Lambda<Unit>(1), (FocusRequest) -> Unit {
    override fun invoke(request: FocusRequest) {
        when (kind) {
            0 -> {
                val targetView = embeddedView(host)
                // If the view already holds focus, nothing moves and the request is left
                // unhandled.
                if (targetView.isFocused || targetView.hasFocus()) {
                    return
                }
                val owner = requireOwner(host).focusOwner
                val parentView = requireView(host)
                val movementRectInParent = focusedRect(owner, parentView, targetView)

                // The request is marked handled only when the embedded view declines focus.
                if (!requestViewFocus(targetView, toViewFocusDirection(request.direction), movementRectInParent)) {
                    request.handled = true
                }
            }
            else -> {
                val targetView = embeddedView(host)
                if (!targetView.hasFocus()) {
                    return
                }
                val owner = requireOwner(host).focusOwner
                val parentView = requireView(host)
                // A host that is not a ViewGroup has no children to search, so focus goes back to
                // the host. The check throws if the host refuses it.
                if (parentView !is ViewGroup) {
                    check(parentView.requestFocus()) { "host view did not take focus" }
                    return
                }
                val targetRect = focusedRect(owner, parentView, targetView)
                // If the direction has no View equivalent, the search uses FOCUS_DOWN.
                val direction = toViewFocusDirection(request.direction) ?: View.FOCUS_DOWN
                val focusFinder = FocusFinder.getInstance()
                val focusedChild = host.view
                // Search from the focused child if known, otherwise from the focused area
                val nextFocusView =
                    if (focusedChild != null) {
                        focusFinder.findNextFocus(parentView, focusedChild, direction)
                    } else {
                        focusFinder.findNextFocusFromRect(parentView, targetRect, direction)
                    }
                // Focus stays with the found view only if it lies inside the embedded view.
                // Otherwise focus returns to the host view.
                if (nextFocusView != null && containsView(targetView, nextFocusView)) {
                    nextFocusView.requestFocus(direction, targetRect)
                    request.handled = true
                } else {
                    check(parentView.requestFocus()) { "host view did not take focus" }
                }
            }
        }
    }
}
