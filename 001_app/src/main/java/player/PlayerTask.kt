package player

import analytics.EventBuilder

/**
 * Tracks a playback milestone of [player]'s current asset, picked by [kind]: 2 playback reached
 * the end, 3 the viewing session of the asset closed (sent after 2), 10 the stream carried timed
 * metadata. Each event carries the asset's analytics parameters (BaseBitmovinPlayer.playerParams,
 * filled by loadMedia) and the position in seconds. Other kinds set no name, so nothing is sent.
 */
class PlayerTask(
    private val player: BaseBitmovinPlayer,
    private val kind: Int,
) : (EventBuilder) -> Unit {
    override fun invoke(builder: EventBuilder) {
        val name = when (kind) {
            2 -> "video_completed"
            3 -> "video_session_ended"
            10 -> "video_metadata_received"
            else -> return
        }
        builder.eventName = name
        for ((key, value) in player.playerParams) {
            builder.put(key, value)
        }
        builder.put("position", player.player.currentTime)
    }
}
