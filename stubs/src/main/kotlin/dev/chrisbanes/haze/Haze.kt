// Stand-in for the haze library (dev.chrisbanes.haze): the versions Maven serves need a newer
// Compose and AndroidX Activity than the app's. Only the members the app calls; it records the
// area of the blur source and draws no blur.
package dev.chrisbanes.haze

import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned

/** The content that blurred surfaces show through: where its source lies in the window. */
class HazeState {
    var sourceBounds: Rect = Rect.Zero
        internal set
}

/** Marks this content as the source [state] blurs behind other surfaces. */
fun Modifier.hazeSource(state: HazeState): Modifier =
    onGloballyPositioned { state.sourceBounds = it.boundsInWindow() }
