/*
 * Invoking it asks the repository's remote source for the asset with contentId.
 */
package app.prefetch

class ContentLoader(
    private val repository: ContentRepository,
    private val contentId: String,
) {
    suspend operator fun invoke() = repository.remoteSource.getAsset(contentId)
}
