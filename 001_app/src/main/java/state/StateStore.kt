/*
 * Keeps a registry of state objects keyed by their runtime class and an optional ID, and turns
 * dispatched actions into updates of those states' flows. Registering, looking up and removing
 * states all run under one fair read-write lock. Dispatch finds its target through getState and
 * then updates the target's flows outside the lock. Resize actions go to the ResizeState
 * registered with a null ID, playback actions to the PlaybackStates registered with a null ID, and
 * per-source actions to the TrackStates registered under the action's sourceId. After an action is
 * handled, its children are dispatched in order, recursively.
 */
package state

import errors.MissingDataException
import playback.PlaybackState
import tracks.AudioTrackSelection
import kotlinx.coroutines.flow.update
import java.util.concurrent.locks.ReentrantReadWriteLock
import kotlin.concurrent.read
import kotlin.concurrent.write
import kotlin.reflect.KClass

class StateStore : StateRegistry {
    /**
     * A fair lock hands the lock to waiting threads roughly in arrival order, so a steady stream
     * of readers cannot hold back register or unregister indefinitely.
     */
    private val lock = ReentrantReadWriteLock(true)
    /**
     * Read and written only inside the lock. A null ID is a valid key part of its own, distinct
     * from every string ID.
     */
    private val states = mutableMapOf<StateKey, State>()

    override fun register(state: State) {
        val id = state.id
        lock.write {
            // The key uses the instance's runtime class, so a subclass instance can only be found
            // by passing that exact subclass, not a supertype.
            val key = StateKey(state::class, id)
            // A second registration with the same class and ID throws, and the existing entry
            // stays in place.
            if (states.containsKey(key)) {
                throw MissingDataException(state, id)
            }

            states[key] = state
        }
    }

    /**
     * Returns null when nothing is registered for this exact class and ID pair.
     */
    override fun getState(stateClass: KClass<out State>, id: String?): State? {
        return lock.read { states[StateKey(stateClass, id)] }
    }

    /**
     * Does the same lookup as getState but throws instead of returning null; the message names the
     * class's simple name and the ID.
     */
    override fun requireState(stateClass: KClass<out State>, id: String?): State {
        return lock.read {
            states[StateKey(stateClass, id)]
                ?: throw MissingDataException("No state for ${stateClass.simpleName} with ID $id is registered.")
        }
    }

    override fun unregister(stateClass: KClass<out State>, id: String?) {
        lock.write {
            // getState takes the read lock while this thread already holds the write lock.
            // ReentrantReadWriteLock allows a write-lock holder to acquire the read lock, so this
            // call cannot deadlock.
            if (getState(stateClass, id) != null) {
                states.remove(StateKey(stateClass, id))
            }
        }
    }

    /**
     * Only the state lookups are locked. Each update goes through MutableStateFlow.update, which
     * reruns its lambda if the value changed concurrently, so read-modify-write updates such as
     * map additions are not lost between threads.
     */
    override fun dispatch(action: Action) {
        when (action) {
            is ResizeAction -> getState(ResizeState::class, null)?.let { (it as ResizeState).apply(action) }
            is PlaybackAction -> (getState(PlaybackStates::class, null) as PlaybackStates?)
                ?.let { playbackStates ->
                    val sourceIds = playbackStates.sourceIds
                    val activeSourceId = playbackStates.activeSourceId

                    when {
                        action is SetSourcesAction -> {
                            throw NullPointerException()
                        }
                        action is SetActiveSourceAction -> {
                            (sourceIds as MutableStateValue<List<String>>).flow.update { it + action.id }
                        }
                        action is ActiveSourceAction -> {
                            // Checks against the current list of source IDs. An unknown ID throws
                            // before activeSourceId is touched.
                            if (!sourceIds.flow.value.contains(action.id)) {
                                throw IllegalArgumentException("Active source ID is not part of registered sources")
                            }
                            (activeSourceId as MutableStateValue<String>).flow.update { action.id }
                        }
                        action is SeekAction -> {
                            val playbackState = playbackStates.playbackState
                            // The current value is read once here and is what every case below is
                            // checked against.
                            val state = playbackState.flow.value
                            // Only switch to the requested state when the current state allows it
                            val allowed = when (action.type) {
                                // Initial is accepted from any state. For example, with the
                                // current state Paused a Play request passes, while with the
                                // current state Playing a Play request is rejected and the value
                                // stays Playing.
                                PlaybackState.Initial -> true
                                PlaybackState.Paused ->
                                    state == PlaybackState.Play || state == PlaybackState.Playing || state == PlaybackState.Stalled
                                PlaybackState.Play ->
                                    state == PlaybackState.Initial || state == PlaybackState.Paused || state == PlaybackState.Finished
                                PlaybackState.Stalled ->
                                    state == PlaybackState.Play || state == PlaybackState.Playing
                                PlaybackState.Playing ->
                                    state == PlaybackState.Play || state == PlaybackState.Stalled
                                PlaybackState.Finished ->
                                    state == PlaybackState.Play || state == PlaybackState.Playing
                                else -> throw MissingDataException()
                            }
                            // A rejected transition is dropped silently: no exception and no
                            // change.
                            if (allowed) {
                                asMutableValue(playbackState).flow.update { action.type }
                            }

                            // This reads the value after the possible update. The error is
                            // therefore cleared whenever the resulting state is not Paused,
                            // including after a rejected request, for example one that leaves the
                            // state at Playing.
                            if (playbackState.flow.value != PlaybackState.Paused) {
                                asMutableValue(playbackStates.playbackError).flow.update { null }
                            }
                        }
                        action is PlayAction -> {
                            // The action's error is stored as given, so a null error clears any
                            // earlier one.
                            asMutableValue(playbackStates.playbackError).flow.update { action.error }
                        }
                        action is VolumeAction -> {
                            asMutableValue(playbackStates.source).flow.update { action.volume }
                        }
                        action is MuteAction -> {
                            asMutableValue(playbackStates.muted).flow.update { true }
                        }
                        action is ProgressAction -> {
                            asMutableValue(playbackStates.progress).flow.update { action.progress }
                        }
                        action is AudioQualityAction -> {
                            asMutableValue(playbackStates.audioQuality).flow.update { action.audioQuality }
                        }
                        action is RateAction -> {
                            asMutableValue(playbackStates.rate).flow.update { action.rate }
                        }
                        action is ClearAction -> {
                            asMutableValue(playbackStates.clear).flow.update { action.clear }
                        }
                        else -> {
                            // Any other PlaybackAction subtype throws, so its children are never
                            // dispatched.
                            throw MissingDataException()
                        }
                    }
                }
            is PlaybackSourcesAction -> {
                (getState(TrackStates::class, action.sourceId) as TrackStates?)
                    ?.let { trackStates ->
                        when (action) {
                            is SetAudioTracksAction -> {
                                // This branch and the ones below run only when a TrackStates is
                                // registered under action.sourceId. If none is registered, the
                                // action changes nothing.
                                asMutableSourceValue(trackStates.audioSettings).flow.update { action.audioSettings }
                            }
                            is VideoQualityAction -> {
                                asMutableSourceValue(trackStates.videoQuality).flow.update { action.videoQuality }
                            }
                            is DurationAction -> {
                                asMutableSourceValue(trackStates.duration).flow.update { action.duration }
                            }
                            is AudioLabelsAction -> {
                                // Adding a pair to a map replaces the value of an existing key.
                                // For example, {"a" to "x"} plus ("a" to "y") gives {"a" to "y"}.
                                asMutableSourceValue(trackStates.audioLabels).flow.update { it + (action.key to action.value) }
                            }
                            is SubtitleListAction -> {
                                asMutableSourceValue(trackStates.subtitleList).flow.update { action.list }
                            }
                            is SubtitleLabelsAction -> {
                                asMutableSourceValue(trackStates.subtitleLabels).flow.update { it + (action.key to action.value) }
                            }
                            is SetSubtitleTracksAction -> {
                                asMutableSourceValue(trackStates.subtitleTracks).flow.update { action.tracks }
                            }
                            is VideoLabelsAction -> {
                                asMutableSourceValue(trackStates.videoLabels).flow.update { it + (action.key to action.value) }
                            }
                            is AudioTrackListAction -> {
                                asMutableSourceValue(trackStates.audioTrackList).flow.update { action.list }
                            }
                            is SourceAudioQualityAction -> {
                                asMutableSourceValue(trackStates.sourceAudioQuality).flow.update { action.audioQuality }
                            }
                            is AudioTrackAction -> {
                                asMutableSourceValue(trackStates.audioTrack).flow.update { action.track }
                            }
                            is AudioTrackMapAction -> {
                                asMutableSourceValue(trackStates.audioTrackMap).flow.update {
                                    // A null track stores the key with a null value instead of
                                    // removing it. A non-null track is wrapped together with the
                                    // action's label and language.
                                    it + (action.key to action.track?.let { track ->
                                        AudioTrackSelection(track, action.label, action.language)
                                    })
                                }
                            }
                            is SelectedAudioTrackAction -> {
                                asMutableSourceValue(trackStates.selectedAudioTrack).flow.update { action.track }
                            }
                            is SubtitleTrackAction -> {
                                asMutableSourceValue(trackStates.subtitleTrack).flow.update { action.track }
                            }
                            is SubtitleOptionAction -> {
                                asMutableSourceValue(trackStates.subtitleOption).flow.update { action.track }
                            }
                            is SourceInfoAction -> {
                                asMutableSourceValue(trackStates.sourceInfo).flow.update { action.info }
                            }
                            is SourceProgressAction -> {
                                asMutableSourceValue(trackStates.sourceProgress).flow.update { action.progress }
                            }
                            is PlaybackAudioQualityAction -> {
                                asMutableSourceValue(trackStates.playbackAudioQuality).flow.update { action.audioQuality }
                            }
                            is BufferLevelAction -> {
                                asMutableSourceValue(trackStates.bufferLevel).flow.update { action.level }
                            }
                            is TargetBufferLevelAction -> {
                                asMutableSourceValue(trackStates.targetBufferLevel).flow.update { action.level }
                            }
                            is PlaybackProgressAction -> {
                                asMutableSourceValue(trackStates.playbackProgress).flow.update { action.progress }
                            }
                            is TimeShiftAction -> {
                                asMutableSourceValue(trackStates.timeShift).flow.update { action.timeShift }
                            }
                            else -> {
                                // Any other source action subtype throws before its children are
                                // dispatched.
                                throw MissingDataException()
                            }
                        }
                    }
            }
            else -> {
                // Actions outside the resize, playback and source families throw.
                throw MissingDataException()
            }
        }.also {
            // The block runs on whatever the when expression returns, which is null when the
            // target state is not registered, so children are dispatched even then. Children run
            // depth-first after their parent. A throw anywhere above skips them.
            action.children.forEach { child -> dispatch(child) }
        }
    }
}
