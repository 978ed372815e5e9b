package downloads

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Downloaded content kept on the device, as the singleton graph hands it out
 * (downloadRepositoryProvider); so far callers only pass it on.
 */
class DownloadRepository {
    /** Whether downloads wait for Wi-Fi, as the app preferences last said. */
    val settings = MutableStateFlow(false)
}
