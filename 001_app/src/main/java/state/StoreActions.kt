/*
 * Declares the states the store files and the actions it dispatches to them. Every value a state
 * exposes is a StateValue, and the store writes it by casting it to MutableStateValue and setting
 * the MutableStateFlow underneath. PlaybackStates holds the values for the whole player, and the
 * PlaybackAction subtypes carry the new values for it. TrackStates is registered once per source,
 * and PlaybackSourcesAction subtypes reach it through their sourceId. Each action is also an
 * Action, so it has to supply a children list, even an empty one, which the registry dispatches
 * after it.
 */
package state

import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import com.bitmovin.player.api.media.video.quality.VideoQuality
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.reflect.KClass
import playback.PlaybackState
import tracks.AudioTrackSelection

// The states and actions [StateStore] files and dispatches, written from its calls.

/** A [StateValue] the store writes: [flow] takes the new value. */
interface MutableStateValue<T> : StateValue<T> {
    /**
     * Narrowing the override to MutableStateFlow lets the store set flow.value, while readers that
     * hold only a StateValue see a read-only StateFlow over the same object.
     */
    override val flow: MutableStateFlow<T>
}

/** [value] as the store writes it; every [StateValue] a registered state holds is a [MutableStateValue]. */
@Suppress("UNCHECKED_CAST")
fun <T> asMutableValue(value: StateValue<T>): MutableStateValue<T> = value as MutableStateValue<T>

/** As [asMutableValue], for the values of one source's [TrackStates]. */
fun <T> asMutableSourceValue(value: StateValue<T>): MutableStateValue<T> = asMutableValue(value)

/** The key a [State] is filed under: its runtime class and id. */
data class StateKey(val stateClass: KClass<out State>, val id: String?)

/** An action on the player view's size, applied by the registered [ResizeState]. */
interface ResizeAction : Action

/** The view-size state; it applies each [ResizeAction] itself. */
interface ResizeState : State {
    fun apply(action: ResizeAction)
}

/** The player-wide playback values [PlaybackAction]s change. */
interface PlaybackStates : State {
    val sourceIds: StateValue<List<String>>
    val activeSourceId: StateValue<String>
    val playbackState: StateValue<PlaybackState>
    val playbackError: StateValue<Throwable?>
    /** The volume. */
    val source: StateValue<Int>
    val muted: StateValue<Boolean>
    val progress: StateValue<Double>
    val audioQuality: StateValue<String?>
    val rate: StateValue<Float>
    val clear: StateValue<Boolean>
}

/**
 * Marker for actions on the player-wide PlaybackStates. SetSourcesAction and MuteAction carry no
 * value beyond their children, SeekAction carries a PlaybackState, and PlayAction carries a
 * nullable error.
 */
interface PlaybackAction : Action
interface SetSourcesAction : PlaybackAction
interface SetActiveSourceAction : PlaybackAction { val id: String }
interface ActiveSourceAction : PlaybackAction { val id: String }
interface SeekAction : PlaybackAction { val type: PlaybackState }
interface PlayAction : PlaybackAction { val error: Throwable? }
interface VolumeAction : PlaybackAction { val volume: Int }
interface MuteAction : PlaybackAction
interface ProgressAction : PlaybackAction { val progress: Double }
interface AudioQualityAction : PlaybackAction { val audioQuality: String? }
interface RateAction : PlaybackAction { val rate: Float }
interface ClearAction : PlaybackAction { val clear: Boolean }

/** One source's track values, registered under the source's id. */
interface TrackStates : State {
    /**
     * Registered under a source id, so one instance exists for each source. Anything written here
     * belongs to that source only, not to whichever source is active.
     */
    val audioSettings: StateValue<String?>
    val videoQuality: StateValue<VideoQuality?>
    val duration: StateValue<Double>
    val audioLabels: StateValue<Map<String, String>>
    val subtitleList: StateValue<List<SubtitleTrack>>
    val subtitleLabels: StateValue<Map<String, String>>
    val subtitleTracks: StateValue<List<SubtitleTrack>>
    val videoLabels: StateValue<Map<String, String>>
    val audioTrackList: StateValue<List<AudioTrack>>
    val sourceAudioQuality: StateValue<String?>
    val audioTrack: StateValue<AudioTrack?>
    val audioTrackMap: StateValue<Map<String, AudioTrackSelection?>>
    val selectedAudioTrack: StateValue<AudioTrack?>
    val subtitleTrack: StateValue<SubtitleTrack?>
    val subtitleOption: StateValue<SubtitleTrack?>
    val sourceInfo: StateValue<String?>
    val sourceProgress: StateValue<Double>
    val playbackAudioQuality: StateValue<String?>
    val bufferLevel: StateValue<Double>
    val targetBufferLevel: StateValue<Double>
    val playbackProgress: StateValue<Double>
    val timeShift: StateValue<Double>
}

/** An action on the [TrackStates] of source [sourceId]. */
interface PlaybackSourcesAction : Action { val sourceId: String }
interface SetAudioTracksAction : PlaybackSourcesAction { val audioSettings: String? }
interface VideoQualityAction : PlaybackSourcesAction { val videoQuality: VideoQuality? }
interface DurationAction : PlaybackSourcesAction { val duration: Double }
/**
 * AudioLabelsAction, SubtitleLabelsAction and VideoLabelsAction each carry one key and value pair,
 * a single entry for the matching Map value, not a whole map.
 */
interface AudioLabelsAction : PlaybackSourcesAction { val key: String; val value: String }
interface SubtitleListAction : PlaybackSourcesAction { val list: List<SubtitleTrack> }
interface SubtitleLabelsAction : PlaybackSourcesAction { val key: String; val value: String }
interface SetSubtitleTracksAction : PlaybackSourcesAction { val tracks: List<SubtitleTrack> }
interface VideoLabelsAction : PlaybackSourcesAction { val key: String; val value: String }
interface AudioTrackListAction : PlaybackSourcesAction { val list: List<AudioTrack> }
interface SourceAudioQualityAction : PlaybackSourcesAction { val audioQuality: String? }
interface AudioTrackAction : PlaybackSourcesAction { val track: AudioTrack? }
/**
 * Carries a key and three parts for one entry of audioTrackMap, whose values are of type
 * AudioTrackSelection?, not AudioTrack.
 */
interface AudioTrackMapAction : PlaybackSourcesAction {
    val key: String
    val track: AudioTrack?
    val label: String?
    val language: String?
}
interface SelectedAudioTrackAction : PlaybackSourcesAction { val track: AudioTrack? }
interface SubtitleTrackAction : PlaybackSourcesAction { val track: SubtitleTrack? }
interface SubtitleOptionAction : PlaybackSourcesAction { val track: SubtitleTrack? }
interface SourceInfoAction : PlaybackSourcesAction { val info: String? }
interface SourceProgressAction : PlaybackSourcesAction { val progress: Double }
interface PlaybackAudioQualityAction : PlaybackSourcesAction { val audioQuality: String? }
/**
 * BufferLevelAction and TargetBufferLevelAction both carry a Double named level, so the subtype
 * alone tells which of the two values is written.
 */
interface BufferLevelAction : PlaybackSourcesAction { val level: Double }
interface TargetBufferLevelAction : PlaybackSourcesAction { val level: Double }
interface PlaybackProgressAction : PlaybackSourcesAction { val progress: Double }
interface TimeShiftAction : PlaybackSourcesAction { val timeShift: Double }
