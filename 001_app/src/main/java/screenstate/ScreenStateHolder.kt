package screenstate

import kotlinx.coroutines.flow.MutableStateFlow

/** Whether a video is shown full screen over the main navigation, which then hides its bars. */
class ScreenStateHolder {
    val screenState = MutableStateFlow(false)
}
