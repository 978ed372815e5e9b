package snackbar

import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The app's snackbar messages, each a string resource id; the navigator shows them one at a time in
 * the order they are emitted.
 */
class SnackbarManager {
    val messages = MutableSharedFlow<Int>(extraBufferCapacity = 8)
}
