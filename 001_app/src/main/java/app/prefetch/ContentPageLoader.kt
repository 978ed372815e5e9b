/*
 * Invoking it fetches one page for contentId from the remote source, passing page, pageSize and
 * includeHidden through unchanged.
 */
package app.prefetch

class ContentPageLoader(
    private val repository: ContentRepository,
    private val contentId: String,
    private val page: Int,
    private val pageSize: Int,
    private val includeHidden: Boolean,
) {
    suspend operator fun invoke() = repository.remoteSource.fetchPage(
        contentId,
        page,
        pageSize,
        includeHidden,
    )
}
