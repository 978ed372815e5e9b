/*
 * Holds the movie detail screen state and starts the two streams that fill it. loadMovieDetails
 * marks the state as loading. It then collects the movie into movieActionsLoader and the
 * recommendation container into recommendationsLoader, both on viewModelScope. The extension
 * functions in this package read and write viewState and activeJob directly, so both are public
 * mutable members shared with them.
 */
package app.moviedetail

import datasource.AnalyticsDataSourceHelper
import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.cms.Page
import usecase.AppConfig
import usecase.CategorySource
import usecase.ContainerSource
import app.usecase.ContentServiceHolder
import app.prefetch.ContentRepository as MovieRepository
import app.prefetch.ContentRepository as TrailerSource
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import app.preferences.PreferenceStore as ApplicationPreferencesRepository
import downloads.DownloadRepository as DataRepository
import app.preferences.PreferenceStore
import app.network.NetworkTypeMonitor as ConnectivityMonitor
import viewmodel.BaseDetailViewModel

internal class MovieDetailViewModel(
    val page: Page,
    val movieId: String,
    var isAutoPlay: Boolean,
    val contentRepository: DataRepository,
    val userRepository: DataRepository,
    val connectivityManager: ConnectivityMonitor,
    val profileProvider: ApplicationPreferencesRepository,
    val movieRepository: MovieRepository,
    val containerSource: ContainerSource,
    contentServiceHolder: ContentServiceHolder,
    categorySource: CategorySource,
    localAnalyticsDataSourceHelper: AnalyticsDataSourceHelper,
    preferenceStore: PreferenceStore,
    trailerSource: TrailerSource,
    appConfig: AppConfig
) : BaseDetailViewModel(
    profileProvider,
    contentServiceHolder,
    categorySource,
    trailerSource,
    localAnalyticsDataSourceHelper,
    preferenceStore,
    appConfig
) {
    // Job that polls the live status of a movie that is coming soon.
    var activeJob: Job? = null
    /**
     * The [MutableStateFlow] that holds the [MovieDetailViewState].
     */
    val viewState = MutableStateFlow(value = MovieDetailViewState.DEFAULT)

    /**
     * Exposes the same flow as viewState, read-only, for the base class and the UI.
     */
    override val state: StateFlow<MovieDetailViewState>
        get() = viewState
    fun hideDownloadDialog() {
        viewState.update {
            it.copy(
                isDownloadOverMobileDataDialogVisible = false
            )
        }
    }
    /**
     * Load the movie details.
     */
    fun loadMovieDetails() {
        // Each call resets the error and sets loading before subscribing again. Collections
        // started by earlier calls, such as the one before the live poll's reload, are not
        // cancelled here and keep running alongside the new ones.
        viewState.update {
            it.copy(
                isLoading = true,
                isError = false
            )
        }
        // Upstream errors end the movie stream and mark the screen as failed.
        movieRepository.observeMovie(movieId)
            .catch { viewState.update { state -> state.copy(isLoading = false, isError = true) } }
            .onEach { movieActionsLoader(it) }
            .launchIn(viewModelScope)
        // The empty catch swallows recommendation errors, so a failing container leaves the
        // earlier page and hasSeeAll unchanged and does not set isError.
        containerSource.observeContainer(movieId, language)
            .catch { }
            .onEach { recommendationsLoader(it) }
            .launchIn(viewModelScope)
    }
}
