// Stand-in for the Bitmovin Player SDK's own assembly of a player's cast session (the SDK builds
// CastSessionController over its internal parts and store when it creates a player); the SDK is
// not on the class path. The parts are the stubs' playercore.StandInCastPlayback over the stand-in
// cast device; the store keeps what the controller reads from the player's events.
package player.cast.session

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow
import playback.PlaybackState
import playercore.StandInCastPlayback
import state.PlayerControlState
import state.PlayerPlaybackState
import state.PlayerStore
import state.State
import state.Action
import state.StateValue

/** Starts following the cast device for [player]: the project's controller over the SDK's parts. */
fun castSessionOf(player: Player): CastSessionController {
    val cast = StandInCastPlayback(player)
    return CastSessionController(PlayerEventStore(player, cast), cast, cast, cast, cast, cast, cast, cast.remotePlayer, cast)
}

/** The player's store, kept from its events: playback status, position, duration, pause requests. */
private class PlayerEventStore(player: Player, cast: StandInCastPlayback) : PlayerStore {

    class Value<T>(initial: T) : StateValue<T> {
        override val flow: MutableStateFlow<T> = MutableStateFlow(initial)
    }

    private val states = mutableMapOf<Pair<KClass<out State>, String?>, State>()

    private val pauseRequested = Value(false)

    class Playback : PlayerPlaybackState {
        override val id: String? = null
        override val sourceId: Value<String?> = Value(null)
        override val position: Value<Double> = Value(0.0)
        override val duration: Value<Double> = Value(0.0)
        override val status: Value<PlaybackState> = Value(PlaybackState.Initial)
    }

    override val playbackState = Playback()

    private val control = object : PlayerControlState {
        override val id: String? = null
        override val pauseRequested = this@PlayerEventStore.pauseRequested
    }

    override fun controlState(): PlayerControlState = control

    override fun register(state: State) {
        require(states.putIfAbsent(state::class to state.id, state) == null) { "${state::class.simpleName} ${state.id} is registered" }
    }

    override fun getState(stateClass: KClass<out State>, id: String?): State? = states[stateClass to id]

    override fun requireState(stateClass: KClass<out State>, id: String?): State =
        getState(stateClass, id) ?: throw NoSuchElementException("No ${stateClass.simpleName} with ID $id")

    override fun unregister(stateClass: KClass<out State>, id: String?) {
        states.remove(stateClass to id)
    }

    /** Nothing is dispatched to this store: its values follow the player's events. */
    override fun dispatch(action: Action) = throw UnsupportedOperationException("The store follows the player's events")

    init {
        register(playbackState)
        register(control)
        val state = playbackState
        player.on(SourceEvent.Loaded::class) { state.sourceId.flow.value = it.source.config.url }
        player.on(SourceEvent.Unloaded::class) { state.sourceId.flow.value = null }
        player.on(SourceEvent.DurationChanged::class) { state.duration.flow.value = it.to }
        player.on(PlayerEvent.TimeChanged::class) { state.position.flow.value = it.time }
        player.on(PlayerEvent.Play::class) {
            state.status.flow.value = PlaybackState.Play
            pauseRequested.flow.value = false
        }
        player.on(PlayerEvent.Playing::class) { state.status.flow.value = PlaybackState.Playing }
        player.on(PlayerEvent.Paused::class) {
            state.status.flow.value = PlaybackState.Paused
            // The pause that makes room for a cast session is not asked for by the user.
            pauseRequested.flow.value = !cast.pausingForCast
        }
        player.on(PlayerEvent.StallStarted::class) { state.status.flow.value = PlaybackState.Stalled }
        player.on(PlayerEvent.StallEnded::class) { state.status.flow.value = PlaybackState.Playing }
        player.on(PlayerEvent.PlaybackFinished::class) { state.status.flow.value = PlaybackState.Finished }
    }
}
