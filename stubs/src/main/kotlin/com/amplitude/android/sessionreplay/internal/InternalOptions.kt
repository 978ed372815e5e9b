// Stand-in for a helper of Amplitude's session-replay library
// (com.amplitude.android.sessionreplay.internal), written for this project's copy of
// SessionReplay, which builds InternalOptions() and reads pack, transform and logPayloads.
package com.amplitude.android.sessionreplay.internal

/** Switches for how captured events are processed before upload. */
data class InternalOptions(
    /** Compress each event with the event packer instead of plain JSON. */
    val pack: Boolean = true,
    /** Move bitmaps into CSS and wrap the tree in a style element before sending. */
    val transform: Boolean = true,
    /** Log each snapshot payload (only when [pack] is on). */
    val logPayloads: Boolean = false,
)
