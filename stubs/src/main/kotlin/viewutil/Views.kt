// Stand-in for Amplitude session replay's view helper isRoot(), written for this project's copy of
// com.amplitude.android.sessionreplay.SessionReplay, which captures only the root views it passes.
package viewutil

import android.view.View

/** A window's top view (no parent view) that is attached and whose window is visible. */
fun View.isRoot(): Boolean =
    parent !is View && isAttachedToWindow && windowVisibility == View.VISIBLE
