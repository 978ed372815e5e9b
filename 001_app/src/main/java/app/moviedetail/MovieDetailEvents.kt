package app.moviedetail

import analytics.AnalyticsSink
import analyticsevents.ContentAnalyticsEvent
import androidx.lifecycle.viewModelScope
import app.analytics.analyticsTracker
import kotlinx.coroutines.launch

/**
 * Does what the movie screen asks, as SwitchCallback kind 15 does with the same
 * events (that merged class is not built, see the README).
 */
internal fun MovieDetailViewModel.onEvent(event: MovieDetailEvent) {
    when (event) {
        LoadMovieDetails -> loadMovieDetails()
        is AddDownload -> viewModelScope.launch {
            wifiDownloadCheck(event.movie)
            // Over mobile data with downloads held to Wi-Fi, the dialog asks first.
            if (!viewState.value.isDownloadOverMobileDataDialogVisible) userRepository.download(event.movie)
        }
        is PauseDownload -> userRepository.pauseDownload(event.asset.id)
        DismissDownloadDialog -> hideDownloadDialog()
        RefreshMovie -> viewModelScope.launch { refreshLoader() }
        is LogWatchTrailerEvent -> (analyticsTracker() as AnalyticsSink).track(ContentAnalyticsEvent(event.movie, 16))
        CancelMovieJob -> {
            // The job is cancelled before the reference is cleared.
            activeJob?.cancel()
            activeJob = null
        }
    }
}
