/*
 * Copies the receiver's reported playback state into the shared state, except that an IDLE report
 * is only copied when the player state is UNKNOWN.
 */
package app.feature.actions

import androidx.compose.runtime.MutableState
import cast.CastPlaybackState
import cast.CastPlayerState
import cast.CastState
import kotlinx.coroutines.CoroutineScope

class CastStatusSync(
    val value: CastState,
    val state: MutableState<CastPlaybackState>,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val castState = value
        if (castState.mediaStatus.playbackState != CastPlaybackState.IDLE
            || castState.mediaStatus.playerState == CastPlayerState.UNKNOWN) {
            state.value = castState.mediaStatus.playbackState
        }
    }
}
