/*
 * Moves playback between the local player and a cast device by reacting to four player events and
 * keeping three flags across them. Waiting for a device saves whether local playback was running
 * and pauses it. The cast start then hands sources, speed, that flag and a start position to the
 * remote loader. When the cast stops, the local player is restarted if idle and moved to the
 * remote position. Each handler is a CastEventAdapter bound to this controller, and its classId
 * selects the branch that writes these fields or calls the companion functions.
 */
package player.cast.session

import com.bitmovin.player.event.PrivateCastEvent.CastStopping as CastStoppingEvent
import castsource.RemoteSourceList
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceOptions
import com.bitmovin.player.api.source.TimelineReferencePoint
import emitters.CastEventEmitter
import emitters.EventEmitter
import helpers.PlayerUtils
import playercore.BitmovinSource
import playercore.LocalPlaybackService
import playercore.LocalPlayer
import playercore.RemotePlayer
import playercore.SourceProvider
import com.bitmovin.player.api.event.PlayerEvent.CastStarted as CastStartedEvent
import com.bitmovin.player.api.event.PlayerEvent.CastWaitingForDevice as CastWaitingForDeviceEvent
import com.bitmovin.player.api.event.PlayerEvent.Playing as SetSubtitleTracksAction
import state.PlayerStore
import playlists.Playlist

class CastSessionController(
    val store: PlayerStore,
    val eventEmitter: EventEmitter,
    val sourceProvider: SourceProvider,
    val playlist: Playlist,
    val localPlaybackService: LocalPlaybackService,
    val localPlayer: LocalPlayer,
    val remoteSourceLoader: RemoteSourceLoader,
    val remotePlayer: RemotePlayer,
    val castEventEmitter: CastEventEmitter
) {
    /**
     * The waiting-for-device handler saves this flag, and loadCastSource passes it to the remote
     * loader.
     */
    var wasPlaying = false
    /**
     * Once true, loadCastSource takes the local player's current time as the start position
     * instead of reading the source options.
     */
    var hasStarted = false
    /**
     * In syncPlayback, true ends the sync right after an idle local player is told to play, before
     * any position is copied.
     */
    var isBlocked = false

    /**
     * Each adapter gets its classId here: 0 for Playing, 1 for waiting for a device, 2 for cast
     * started and 3 for cast stopping. Cast stopping is subscribed on the cast event emitter, and
     * the other three on the player emitter.
     */
    init {
        val playingHandler = CastEventAdapter(1, this, CastSessionController::class.java, "onPlaying",
                "onPlaying(Lcom/bitmovin/player/api/event/PlayerEvent\u0024Playing;)V", 0, 0)
        eventEmitter.subscribe(SetSubtitleTracksAction::class, playingHandler)
        val castStartedHandler = CastEventAdapter(1, this, CastSessionController::class.java, "onCastStarted",
                "onCastStarted(Lcom/bitmovin/player/api/event/PlayerEvent\u0024CastStarted;)V", 0, 2)
        eventEmitter.subscribe(CastStartedEvent::class, castStartedHandler)
        val waitingHandler = CastEventAdapter(1, this, CastSessionController::class.java, "onCastWaitingForDevice",
                "onCastWaitingForDevice(Lcom/bitmovin/player/api/event/PlayerEvent\u0024CastWaitingForDevice;)V", 0, 1)
        eventEmitter.subscribe(CastWaitingForDeviceEvent::class, waitingHandler)
        val stoppingHandler = CastEventAdapter(1, this, CastSessionController::class.java, "onCastStopping",
                "onCastStopping(Lcom/bitmovin/player/event/PrivateCastEvent\u0024CastStopping;)V", 0, 3)
        castEventEmitter.subscribe(CastStoppingEvent::class, stoppingHandler)
    }

    companion object {
        @JvmStatic
        fun syncPlayback(controller: CastSessionController) {
            val store = controller.store
            // The local player is restarted only when it is idle and no pause was requested. Only
            // in that case can isBlocked end the sync early.
            if (PlayerUtils.isIdle(store.playbackState.status.flow.value) && !store.controlState().pauseRequested.flow.value) {
                controller.localPlaybackService.play()
                if (controller.isBlocked) {
                    return
                }
            }
            val source = controller.sourceProvider.currentSource()
            val localPlayer = controller.localPlayer
            val remotePlayer = controller.remotePlayer
            // A live remote source moves the local player by the remote time shift. Otherwise, a
            // missing local source only seeks, while a present one is reloaded through the
            // playlist at the remote current time.
            if (source == null) {
                if (remotePlayer.castSource.isLive) {
                    localPlayer.timeShift(remotePlayer.castPlayer.timeShift)
                } else {
                    localPlayer.seek(remotePlayer.currentTime)
                }
            } else if (remotePlayer.castSource.isLive) {
                localPlayer.timeShift(remotePlayer.castPlayer.timeShift)
            } else {
                controller.playlist.load(source, remotePlayer.currentTime)
            }
        }

        @JvmStatic
        fun loadCastSource(controller: CastSessionController) {
            val provider = controller.sourceProvider
            val source = provider.currentSource()
            val sourceList = RemoteSourceList(provider.sourceList())
            val localPlayer = controller.localPlayer
            val playbackSpeed: Double = localPlayer.player.playbackSpeed.toDouble()
            val wasPlaying: Boolean? = controller.wasPlaying
            var startTime: Double?
            if (controller.hasStarted) {
                startTime = localPlayer.currentTime
            } else {
                startTime = null
                if (source != null) {
                    val sourceConfig: SourceConfig? = (source as BitmovinSource).sourceConfig
                    if (sourceConfig != null) {
                        val options: SourceOptions? = sourceConfig.n
                        if (options != null) {
                            val point = TimelineReferencePoint.End
                            if (options.b != point) {
                                startTime = options.a
                            }
                        }
                    }
                }
            }
            controller.remoteSourceLoader.load(sourceList, playbackSpeed, wasPlaying, startTime)
        }
    }
}
