package timing

/** The player's current playback time, in seconds. */
fun interface PlaybackTimeProvider {
    fun currentTime(): Double
}
