package app.moviedetail

import app1001.common.domain.model.Movie

/**
 * Logs that the user watched the trailer of the movie.
 */
internal data class LogWatchTrailerEvent(val movie: Movie) : MovieDetailEvent
