// Stand-in for the Bitmovin Player SDK's internal cast parts of one player (its event emitters,
// local and remote player, source provider, playlist and remote source loader), which
// player.cast.session.CastSessionController is built over; the SDK is not on the class path. The
// cast device is castdevice.StandInCastDevice: when it appears the player raises CastAvailable;
// when a session starts, CastWaitingForDevice and CastStarted (the controller pauses the local
// player and loads the source on the device), and while it lasts the player's play and pause go to
// the device and its position is the player's (TimeChanged); when it ends, CastStopping (the controller resumes locally at the device's position)
// and CastStopped.
package playercore

import android.os.Handler
import android.os.Looper
import castdevice.StandInCastDevice
import castsource.RemoteSourceList
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.StandInPlayer
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.event.PrivateCastEvent
import com.bitmovin.player.api.source.Source
import emitters.CastEventEmitter
import playlists.Playlist
import player.cast.session.RemoteSourceLoader
import kotlin.reflect.KClass

class StandInCastPlayback(override val player: Player) : CastEventEmitter, SourceProvider, Playlist,
    LocalPlaybackService, LocalPlayer, RemoteSourceLoader {

    private val standIn = player as StandInPlayer
    private var casting = false

    /** True while the local player is paused for a cast session rather than at the user's request. */
    var pausingForCast = false
        private set

    private val deviceChanged: () -> Unit = {
        val device = StandInCastDevice
        if (device.isConnected && !casting) {
            standIn.raise(PlayerEvent.CastWaitingForDevice())
            casting = true
            // The controller loads the source at the local position before play and pause go remote.
            standIn.raise(PlayerEvent.CastStarted(device.name))
            standIn.remote = Remote
            handler.post(ticker)
        } else if (!device.isConnected && casting) {
            casting = false
            handler.removeCallbacks(ticker)
            standIn.remote = null
            standIn.raise(PrivateCastEvent.CastStopping())
            standIn.raise(PlayerEvent.CastStopped())
        } else if (!casting && device.name != null) {
            standIn.raise(PlayerEvent.CastAvailable())
        }
    }

    private val handler = Handler(Looper.getMainLooper())

    /** While casting, the device's position as the player's time changes. */
    private val ticker = object : Runnable {
        override fun run() {
            if (Remote.isPlaying) standIn.raise(PlayerEvent.TimeChanged(StandInCastDevice.currentTime))
            handler.postDelayed(this, (player.config.tweaksConfig.timeChangedInterval * 1000).toLong().coerceAtLeast(10L))
        }
    }

    init {
        StandInCastDevice.listen(deviceChanged)
        player.on(PlayerEvent.Destroy::class) { StandInCastDevice.unlisten(deviceChanged) }
    }

    /** The device's remote control, where the player's play and pause go while casting. */
    private object Remote : CastRemote {
        override val isPlaying: Boolean get() = StandInCastDevice.playerState == StandInCastDevice.PLAYING
        override val currentTime: Double get() = StandInCastDevice.currentTime
        override fun play() = StandInCastDevice.play()
        override fun pause() = StandInCastDevice.pause()
    }

    override fun <E : Event> subscribe(eventClass: KClass<E>, action: (E) -> Any?) = player.on(eventClass) { action(it) }

    override fun currentSource(): Source? = player.source
    override fun sourceList(): List<Source> = listOfNotNull(player.source)

    override fun load(source: Source, startTime: Double) {
        if (player.source !== source) player.load(source)
        player.seek(startTime)
    }

    override fun play() = player.play()

    override fun pause() {
        pausingForCast = true
        player.pause()
        pausingForCast = false
    }

    override val isPlaying: Boolean get() = player.isPlaying
    override val currentTime: Double get() = player.currentTime
    override fun seek(time: Double) = player.seek(time)
    override fun timeShift(offset: Double) = player.timeShift(offset)

    override fun load(sources: RemoteSourceList, playbackSpeed: Double, wasPlaying: Boolean?, startTime: Double?) {
        val config = sources.sources.firstOrNull()?.config ?: return
        StandInCastDevice.load(config.url, config.title.orEmpty(), startTime ?: config.options.startOffset, wasPlaying == true, playbackSpeed)
    }

    /** The player on the device: what it plays and where. */
    val remotePlayer: RemotePlayer = object : RemotePlayer, CastSource {
        override val castPlayer: Player get() = player
        override val castSource: CastSource get() = this
        override val isLive: Boolean get() = player.isLive
        override val currentTime: Double get() = StandInCastDevice.currentTime
    }
}

/** Play and pause of the cast device, whether it plays and where: what the player hands on while casting. */
internal interface CastRemote : LocalPlaybackService {
    val isPlaying: Boolean
    val currentTime: Double
}
