package app.prefetch

import app.config2.ConfigRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/**
 * Content from the backend ([remoteSource]) and what is kept of it on the device ([dao], also
 * seen as [localStore]), plus the list of saved content ids.
 */
open class ContentRepository(
    val remoteSource: ConfigRepository,
    val dao: ContentStore = ContentStore(),
) {
    val localStore: ContentStore get() = dao

    private val saved = MutableStateFlow<List<String>>(emptyList())

    /** The saved content ids, in the order they were saved. */
    val savedIds: StateFlow<List<String>> = saved.asStateFlow()

    /** [replace] puts [ids] in place of the saved list; otherwise the new ones are added after it. */
    suspend fun save(ids: List<String>, replace: Boolean) {
        saved.update { current -> if (replace) ids.distinct() else (current + ids).distinct() }
    }
}
