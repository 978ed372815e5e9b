// Stand-ins for the Bitmovin Player SDK's internal local and remote playback parts that
// player.cast.session.CastSessionController and CastEventAdapter (classIds 22-25) name; the SDK
// is not on the class path.
package playercore

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig

/** A source as the player keeps it, with the configuration it was made from. */
interface BitmovinSource : Source {
    val sourceConfig: SourceConfig?
}

/** The sources the player holds: the current one and the whole list. */
interface SourceProvider {
    fun currentSource(): Source?
    fun sourceList(): List<Source>
}

/** Starts and pauses playback on the device. */
interface LocalPlaybackService {
    fun play()
    fun pause()
}

/** The player on the device. */
interface LocalPlayer {
    val player: Player
    val isPlaying: Boolean

    /** Playback position in seconds. */
    val currentTime: Double

    fun seek(time: Double)

    /** Moves a live stream to [offset] seconds from the live edge. */
    fun timeShift(offset: Double)
}

/** The source playing on the cast device. */
interface CastSource {
    val isLive: Boolean
}

/** The player on the cast device. */
interface RemotePlayer {
    val castPlayer: Player
    val castSource: CastSource

    /** Playback position on the cast device in seconds. */
    val currentTime: Double
}

/** Keeps the cast device's playback in step with the player's events. */
interface CastPlaybackSync {
    /** Playback rate last sent to the cast device. */
    var rate: Float

    fun onCastEvent(event: PlayerEvent)

    companion object {
        /** What a function reference to [onCastEvent] calls. */
        @JvmStatic
        fun handleCastEvent(sync: CastPlaybackSync, event: PlayerEvent) = sync.onCastEvent(event)
    }
}
