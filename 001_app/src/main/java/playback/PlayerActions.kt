package playback

import androidx.compose.runtime.MutableState
import content.ContentState

/**
 * What the home screen's content errors do: the error's action and its dismissal both leave the
 * error state, so the dialog closes.
 */
class PlayerActions(private val contentState: MutableState<ContentState>) {
    fun onErrorAction() {
        contentState.value = ContentState.Available
    }

    fun onErrorDismissed() {
        contentState.value = ContentState.Available
    }
}
