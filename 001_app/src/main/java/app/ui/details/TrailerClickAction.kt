package app.ui.details

import app1001.common.domain.model.Movie

/** A click on [movie]'s trailer: passes the movie to [onTrailerSelected]. */
class TrailerClickAction(
    private val onTrailerSelected: (Movie) -> Unit,
    private val movie: Movie,
) : () -> Unit {
    override fun invoke() {
        onTrailerSelected(movie)
    }
}
