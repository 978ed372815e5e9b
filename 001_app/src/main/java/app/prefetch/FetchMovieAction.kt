/*
 * Each invoke fetches details for the fixed movie id from the remote source.
 */
package app.prefetch

class FetchMovieAction(
    private val repository: ContentRepository,
    private val movieId: String
) {
    suspend operator fun invoke() = repository.remoteSource.fetchDetails(movieId)
}
