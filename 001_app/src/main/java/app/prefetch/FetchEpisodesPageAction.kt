/*
 * Holds the arguments of one paged remote query, and each invoke call passes all six unchanged to
 * the repository's remote source and returns its result.
 */
package app.prefetch

class FetchEpisodesPageAction(
    private val repository: ContentRepository,
    private val category: String,
    private val pageToken: String,
    private val forceRefresh: Boolean,
    private val pageNumber: Int,
    private val pageSize: Int
) {
    suspend operator fun invoke() = repository.remoteSource.queryResults(
        category, pageToken, forceRefresh, pageNumber, pageSize
    )
}
