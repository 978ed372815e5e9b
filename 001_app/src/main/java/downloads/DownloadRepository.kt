package downloads

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update

/**
 * Downloaded content kept on the device, as the singleton graph hands it out
 * (downloadRepositoryProvider); so far callers only pass it on.
 */
class DownloadRepository {
    /** Whether downloads wait for Wi-Fi, as the app preferences last said. */
    val settings = MutableStateFlow(false)

    private val paused = MutableStateFlow<Set<String>>(emptySet())

    /** Whether the download of [contentId] is paused, now and after every change. */
    fun observe(contentId: String): Flow<Boolean> = paused.map { contentId in it }.distinctUntilChanged()

    /** Pauses the download of the content [id] names. */
    fun pauseDownload(id: String) {
        paused.update { it + id }
    }
}
