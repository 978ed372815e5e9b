package app.moviedetail

import app1001.common.domain.model.Movie

/**
 * Initiates downloading for a movie.
 */
internal data class AddDownload(val movie: Movie) : MovieDetailEvent
