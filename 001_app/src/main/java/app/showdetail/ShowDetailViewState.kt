/*
 * Immutable snapshot of the show detail screen. ShowDetailViewModel keeps it in a MutableStateFlow
 * and replaces it through copy on each change, so equality of its fields decides what the
 * distinctUntilChanged observers react to.
 */
package app.showdetail

import app1001.common.domain.model.Episode
import app1001.common.domain.model.Season
import app1001.common.domain.model.Show
import app1001.common.domain.model.Trailer
import app1001.common.domain.model.cms.Page

data class ShowDetailViewState(
    val page: Page,
    val isLoading: Boolean,
    val isError: Boolean,
    val show: Show,
    val showTrailerWithingMoreTab: Boolean,
    val tabs: List<Any>,
    val selectedSeason: Season,
    val latestWatchedEpisode: Episode?,
    val episodeToPlayFromLink: Episode?,
    val isDownloadOverMobileDataDialogVisible: Boolean,
    val externalUrl: String?,
    val consentUser: Boolean,
    val ispNamesList: List<Pair<String, String>>,
    val episodesOffset: Int,
    val hasMoreEpisodes: Boolean,
    val trailer: Trailer
) {
    companion object {
        /**
         * Starts in the loading state with placeholders (Page.EMPTY, Show(), Season(), Trailer())
         * instead of nulls, so those fields stay non-nullable. Offset 0 and hasMoreEpisodes = true
         * match the values selectSeason resets to.
         */
        val initialState = ShowDetailViewState(
            page = Page.EMPTY,
            isLoading = true,
            isError = false,
            show = Show(),
            showTrailerWithingMoreTab = false,
            tabs = emptyList(),
            selectedSeason = Season(),
            latestWatchedEpisode = null,
            episodeToPlayFromLink = null,
            isDownloadOverMobileDataDialogVisible = false,
            externalUrl = null,
            consentUser = false,
            ispNamesList = emptyList(),
            episodesOffset = 0,
            hasMoreEpisodes = true,
            trailer = Trailer()
        )
    }
}
