package app.player.metrics

/** A mark the adapter's timer records at a playhead position. */
enum class TimerMark { SEGMENT }

/** The analytics adapter's timer (written from `PlayerEventForwarder`'s segment handling). */
interface PlaybackTimer {
    /** Time since the last segment mark. */
    var elapsed: Long

    fun record(mark: TimerMark, positionMillis: Long)
}
