/*
 * Handles Compose focus moving into or out of an embedded Android View, chosen by kind. Kind 0
 * passes the requested direction and the focused rectangle to the embedded view and cancels the
 * Compose change if the view refuses. Any other kind searches the host view for the next focusable
 * view. If that view is inside the embedded view, focus moves there and the Compose change is
 * cancelled; otherwise the host view itself must take focus. The suppressions allow calls to
 * Compose internals, imported here under aliases.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_PARAMETER_TYPE", "EXPOSED_PROPERTY_TYPE")

package ui.focus

import android.view.FocusFinder
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.focus.FocusEnterExitScope as FocusRequest
import androidx.compose.ui.node.requireOwner
import androidx.compose.ui.node.requireView
import androidx.compose.ui.viewinterop.FocusGroupPropertiesNode as FocusHost
import androidx.compose.ui.viewinterop.getEmbeddedView as embeddedView
import androidx.compose.ui.viewinterop.getCurrentlyFocusedRect as focusedRect
import androidx.compose.ui.viewinterop.containsDescendant as containsView
import androidx.compose.ui.focus.requestInteropFocus as requestViewFocus
import androidx.compose.ui.focus.toAndroidFocusDirection as toViewFocusDirection
import kotlin.jvm.internal.Lambda

class FocusRequestLambda(
    val host: FocusHost,
    val kind: Int,
) : Lambda<Unit>(1), (FocusRequest) -> Unit {
    override fun invoke(request: FocusRequest) {
        when (kind) {
            0 -> {
                val targetView = host.embeddedView()
                // If the view is already focused or holds a focused descendant, there is nothing
                // to move, and the Compose change goes ahead untouched.
                if (targetView.isFocused || targetView.hasFocus()) {
                    return
                }
                val owner = host.requireOwner().focusOwner
                val parentView = host.requireView()
                // The current focus rectangle, mapped into parentView, goes with the direction to
                // the embedded view's focus request.
                val movementRectInParent = focusedRect(owner, parentView, targetView)

                // If the embedded view refuses focus, the Compose focus change is cancelled.
                if (!targetView.requestViewFocus(request.requestedFocusDirection.toViewFocusDirection(), movementRectInParent)) {
                    request.cancelFocusChange()
                }
            }
            else -> {
                val targetView = host.embeddedView()
                // Only acts while focus is inside the embedded view; otherwise the change goes
                // ahead untouched.
                if (!targetView.hasFocus()) {
                    return
                }
                val owner = host.requireOwner().focusOwner
                val parentView = host.requireView()
                // A non-ViewGroup host has no children to search, so focus goes to the host
                // itself; check throws IllegalStateException if the host refuses.
                if (parentView !is ViewGroup) {
                    check(parentView.requestFocus()) { "host view did not take focus" }
                    return
                }
                val targetRect = focusedRect(owner, parentView, targetView)
                // A direction with no View equivalent falls back to View.FOCUS_DOWN.
                val direction = request.requestedFocusDirection.toViewFocusDirection() ?: View.FOCUS_DOWN
                val focusFinder = FocusFinder.getInstance()
                val focusedChild = host.focusedChild
                // Search from the focused child if known, otherwise from the focused area
                val nextFocusView =
                    if (focusedChild != null) {
                        focusFinder.findNextFocus(parentView, focusedChild, direction)
                    } else {
                        focusFinder.findNextFocusFromRect(parentView, targetRect, direction)
                    }
                // A next view inside the embedded view means focus stays within it: focus moves to
                // that view and the Compose change is cancelled.
                if (nextFocusView != null && targetView.containsView(nextFocusView)) {
                    nextFocusView.requestFocus(direction, targetRect)
                    request.cancelFocusChange()
                } else {
                    // Otherwise focus leaves the embedded view for the host view, which must
                    // accept it or check throws.
                    check(parentView.requestFocus()) { "host view did not take focus" }
                }
            }
        }
    }
}
