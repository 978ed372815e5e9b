package helpers

import java.time.LocalDateTime
import java.time.ZoneId
import playback.PlaybackState

/** Small helpers of the player and the TV guide. */
object PlayerUtils {
    /** True unless playback runs or is about to (Play, Playing, Stalled). */
    @JvmStatic
    fun isIdle(state: PlaybackState): Boolean =
        state != PlaybackState.Play && state != PlaybackState.Playing && state != PlaybackState.Stalled

    /** [time] in the device's time zone, as epoch milliseconds. */
    @JvmStatic
    fun toEpochMillis(time: LocalDateTime): Long = time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
}
