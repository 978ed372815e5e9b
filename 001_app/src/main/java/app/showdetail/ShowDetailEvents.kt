package app.showdetail

import analytics.AnalyticsSink
import analyticsevents.ContentAnalyticsEvent
import androidx.lifecycle.viewModelScope
import app.analytics.analyticsTracker
import app.episodes.EPISODES_PAGE_SIZE
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Does what the show screen asks, as SwitchCallback kind 22 does with the same
 * events (that merged class is not built, see the README).
 */
fun ShowDetailViewModel.onEvent(event: ShowDetailEvent) {
    when (event) {
        LoadShowDetails -> loadContent()
        is AddDownload -> {
            val episode = event.episode ?: return
            viewModelScope.launch { WifiDownloadCheck(event.show, episode, this@onEvent).invokeSuspend() }
        }
        is PauseEpisodeDownload -> downloadUseCase.pauseDownload(event.item.id)
        is SelectSeason -> selectSeason(event.season)
        RefreshShow -> viewModelScope.launch {
            preferences.setDownloadOnlyOnWifi(false)
            _uiState.update { it.copy(isDownloadOverMobileDataDialogVisible = false) }
        }
        is LogWatchTrailerEvent -> (analyticsTracker() as AnalyticsSink).track(ContentAnalyticsEvent(event.show, 21))
        LoadMoreEpisodes -> {
            val state = uiState.value
            // Loading is marked before the request, so a second LoadMoreEpisodes during a load is
            // dropped here. The next page starts at episodesOffset.
            if (state.hasMoreEpisodes && !isLoadingMore.value) {
                startLoadingMore()
                val season = state.selectedSeason
                moreEpisodesJob = showRepository.getEpisodes(season.showId, season.containerId, state.show.reverseOrder, state.episodesOffset, EPISODES_PAGE_SIZE)
                    .catch { refreshEpisodes() }
                    .onEach(DistinctEpisodesLambda(this))
                    .launchIn(viewModelScope)
            }
        }
    }
}
