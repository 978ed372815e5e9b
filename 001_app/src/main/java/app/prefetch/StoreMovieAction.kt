/*
 * Each invoke inserts or updates the given movie in the local store.
 */
package app.prefetch

import app1001.common.domain.model.Movie

class StoreMovieAction(
    private val repository: ContentRepository
) {
    suspend operator fun invoke(movie: Movie) {
        repository.localStore.insertOrUpdateMovie(movie)
    }
}
