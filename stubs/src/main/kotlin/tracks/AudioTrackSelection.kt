// Stand-in for the Bitmovin Player SDK's internal audio-track selection (state.StateStore keeps one
// per key of a source's audio-track map); the SDK is not on the class path.
package tracks

import com.bitmovin.player.api.media.audio.AudioTrack

/** An audio track chosen under [label] and [language]. */
data class AudioTrackSelection(val track: AudioTrack, val label: String?, val language: String?)
