// Stand-in for a helper of Amplitude's session-replay library
// (com.amplitude.android.sessionreplay), written for this project's copy of SessionReplay, which
// calls Diagnostics.trackError(throwable, where) and Diagnostics.trackCaptureMs(ms). The values
// are kept in memory only; nothing is uploaded.
package com.amplitude.android.sessionreplay

object Diagnostics {
    private val errors = mutableListOf<Pair<String, Throwable>>()
    private var captureCount = 0L
    private var captureTotalMs = 0L

    /** (where, error) of every error reported, oldest first. */
    val trackedErrors: List<Pair<String, Throwable>>
        get() = synchronized(this) { errors.toList() }

    /** Number of snapshot captures timed so far. */
    val captures: Long
        get() = synchronized(this) { captureCount }

    /** Mean capture time in milliseconds, 0 before the first capture. */
    val averageCaptureMs: Double
        get() = synchronized(this) { if (captureCount == 0L) 0.0 else captureTotalMs.toDouble() / captureCount }

    @JvmStatic
    fun trackError(throwable: Throwable, where: String) {
        synchronized(this) { errors.add(where to throwable) }
    }

    @JvmStatic
    fun trackCaptureMs(ms: Long) {
        synchronized(this) {
            captureCount++
            captureTotalMs += ms.coerceAtLeast(0L)
        }
    }
}
