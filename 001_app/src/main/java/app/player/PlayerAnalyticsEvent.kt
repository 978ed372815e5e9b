package app.player

/** Player controls tracked by name (lowercased: "resume", "forward", "rewind"). */
enum class PlayerAnalyticsEvent {
    RESUME,
    FORWARD,
    REWIND,
}
