package unnamed

import com.bitmovin.player.api.Player
import com.npaw.analytics.video.VideoAdapter

/**
 * The NPAW video adapter reporting on [player]; one at a time, replaced (the old one destroyed)
 * when a new media starts and destroyed when the player screen closes.
 */
class AnalyticsHolder(val player: Player) {
    var videoAdapter: VideoAdapter? = null
}
