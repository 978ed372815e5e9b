package app.moviedetail

/** What the movie screen asks of its view model; SwitchCallback kind 15 handles each. */
internal sealed interface MovieDetailEvent

/** Loads the movie and its recommendations. */
internal data object LoadMovieDetails : MovieDetailEvent

/** Closes the download-over-mobile-data dialog. */
internal data object DismissDownloadDialog : MovieDetailEvent

/** Lets downloads use mobile data and closes the dialog. */
internal data object RefreshMovie : MovieDetailEvent

/** Stops the live-status poll. */
internal data object CancelMovieJob : MovieDetailEvent
