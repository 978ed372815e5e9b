/*
 * save() hands ids and the replace flag to the repository unchanged.
 */
package app.prefetch

class ListSaver(
    private val repository: ContentRepository,
    private val ids: List<String>,
    private val replace: Boolean,
) {
    suspend fun save() {
        repository.save(ids, replace)
    }
}
