package playerstate

/**
 * The ad break the player is in: whether an ad plays, its id, the break's position ("pre", "mid",
 * "post" or a time), and the ad's duration and elapsed time in seconds.
 */
data class AdState(
    val isPlaying: Boolean,
    val adId: String,
    val position: String,
    val duration: Double,
    val currentTime: Double,
)
