/*
 * Immutable snapshot of the movie detail screen, replaced through copy on the view model's state
 * flow.
 */
package app.moviedetail

import app1001.common.domain.model.Movie
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.isp.ISPResponse as ISP

internal data class MovieDetailViewState internal constructor(
    val page: Page,
    val isLoading: Boolean,
    val isError: Boolean,
    val movie: Movie,
    val isDownloadOverMobileDataDialogVisible: Boolean,
    val hasSeeAll: Boolean,
    val isps: List<ISP>
) {
    internal companion object {
        /**
         * The screen starts loading with an empty page, no ISPs and a placeholder movie until
         * movieActionsLoader stores the real movie and clears isLoading.
         */
        internal val DEFAULT = MovieDetailViewState(
            page = Page.EMPTY,
            isLoading = true,
            isError = false,
            movie = Movie(id = ""),
            isDownloadOverMobileDataDialogVisible = false,
            hasSeeAll = false,
            isps = emptyList()
        )
    }
}
