// Stand-in for Amplitude session replay's logger wrapper (replay.SessionReplayLogger here), written
// for this project's copy of com.amplitude.android.sessionreplay.SessionReplay: it wraps the
// Amplitude Logger it is given and passes on the messages its log mode lets through.
package replay

import com.amplitude.common.Logger

class SessionReplayLogger(val logger: Logger?) {
    /** True when [level] messages reach the wrapped logger (none without one, none at OFF). */
    fun isEnabled(level: Logger.LogMode): Boolean {
        val l = logger ?: return false
        return level != Logger.LogMode.OFF && l.logMode.ordinal <= level.ordinal
    }

    fun debug(message: () -> String) {
        if (isEnabled(Logger.LogMode.DEBUG)) logger?.debug(message())
    }

    fun info(message: () -> String) {
        if (isEnabled(Logger.LogMode.INFO)) logger?.info(message())
    }

    fun warn(message: () -> String) {
        if (isEnabled(Logger.LogMode.WARN)) logger?.warn(message())
    }

    fun warn(message: String) = warn { message }

    fun error(message: String) {
        if (isEnabled(Logger.LogMode.ERROR)) logger?.error(message)
    }

    fun error(t: Throwable, message: () -> String) {
        if (isEnabled(Logger.LogMode.ERROR)) logger?.error(message() + "\n" + t.stackTraceToString())
    }
}
