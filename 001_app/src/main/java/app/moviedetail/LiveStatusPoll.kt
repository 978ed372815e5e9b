/*
 * Polls a coming-soon movie through the view model's repository and, once it reports LIVE_ACTIVE,
 * refreshes the details and clears the view model's polling job.
 */
package app.moviedetail

import app1001.common.domain.model.LiveStatus
import app1001.common.domain.model.Movie
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.isActive

// Checks the movie every five seconds until it goes live, then reloads the details and stops polling.
internal suspend fun CoroutineScope.liveStatusPoll(
    movieDetailViewModel: MovieDetailViewModel,
    movie: Movie
) {
    while (isActive) {
        // lastOrNull collects the whole flow, so each pass waits for the fetch to finish; a flow
        // that emits nothing gives null and leads to another wait.
        val movieFetch = movieDetailViewModel.movieRepository.observeMovie(movie.id, kept = false)
            .lastOrNull()
        val liveStatus = movieFetch?.liveStatus
        if (liveStatus == LiveStatus.LIVE_ACTIVE) {
            movieDetailViewModel.loadMovieDetails()
            movieDetailViewModel.activeJob?.cancel()
            movieDetailViewModel.activeJob = null
            return
        }
        delay(5_000)
    }
}
