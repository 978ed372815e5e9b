package app.player.util

import app.player.record.LogLevel

/** The analytics adapter's log setting: null until a level is set. */
object LogConfig {
    @Volatile
    var level: LogLevel? = null
}
