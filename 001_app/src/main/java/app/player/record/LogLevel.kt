package app.player.record

/** The analytics adapter's log level; at DEBUG it logs each event it forwards. */
enum class LogLevel { DEBUG }
