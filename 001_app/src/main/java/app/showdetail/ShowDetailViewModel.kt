/*
 * Drives the show detail screen by folding several flows into one ShowDetailViewState held in
 * _uiState. The init block starts long-lived observers, and each distinct session value calls
 * loadContent. loadContent loads by showId or, failing that, first resolves mediaUrl to a show and
 * then loads by that show's id. loadShowDetails keeps one replaceable set of jobs for the show,
 * its trailer and its recommendations, while selectSeason runs its own job for the chosen season's
 * episodes. Helpers such as WifiDownloadCheck read the public fields and write _uiState directly.
 */
package app.showdetail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app1001.common.domain.model.Action
import app1001.common.domain.model.Episode
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.Season
import app1001.common.domain.model.cms.Page
import app.base.BaseShowViewModel
import app.usecase.ContentServiceHolder
import app.network.NetworkTypeMonitor
import app.episodes.getSeasonEpisodes
import app.preferences.PreferenceStore as PreferenceFlows
import app.content.CategorySource as SessionRepository
import app.prefetch.ContentRepository as ShowUseCase
import usecase.AppConfig
import app.preferences.PreferenceStore as CacheFileManager
import app.prefetch.ContentRepository as ContentLoader
import downloads.DownloadRepository as DownloadStatusRepository
import app1001.common.data.local.datasource.LocalDataSourceImpl as LocalRepository
import app.prefetch.ContentRepository as ShowRepository
import app.prefetch.ContentRepository as TrailerUseCase
import app1001.common.data.local.datasource.LocalDataSourceImpl as WatchlistUseCase
import datasource.AnalyticsDataSourceHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update

/**
 * showId is a var because the link path overwrites it with the resolved show's id. In this class,
 * downloadStatusRepository, cacheFileManager, localAnalyticsDataSourceHelper,
 * sharedLocalRepository and appConfig are only passed on to BaseShowViewModel.
 */
class ShowDetailViewModel(
    val page: Page,
    var showId: String,
    val showTitle: String,
    val mediaUrl: String,
    isAutoPlay: Boolean,
    private val showTrailer: Boolean,
    val savedStateHandle: SavedStateHandle,
    val showRepository: ShowRepository,
    private val localRepository: LocalRepository,
    val watchlistUseCase: WatchlistUseCase,
    private val secondaryWatchlistUseCase: WatchlistUseCase,
    val connectivityManager: NetworkTypeMonitor,
    val preferences: PreferenceFlows,
    private val showUseCase: ShowUseCase,
    private val contentLoader: ContentLoader,
    private val trailerUseCase: TrailerUseCase,
    private val showLoader: ContentLoader,
    downloadStatusRepository: DownloadStatusRepository,
    cacheFileManager: CacheFileManager,
    sessionRepository: SessionRepository,
    localAnalyticsDataSourceHelper: AnalyticsDataSourceHelper,
    sharedLocalRepository: LocalRepository,
    contentServiceHolder: ContentServiceHolder,
    appConfig: AppConfig
) : BaseShowViewModel(
    preferences,
    downloadStatusRepository,
    cacheFileManager,
    sharedLocalRepository,
    localAnalyticsDataSourceHelper,
    sessionRepository,
    appConfig
) {

    /**
     * Public and mutable so that WifiDownloadCheck can update it; uiState returns this same flow
     * rather than a read-only view.
     */
    val _uiState = MutableStateFlow(ShowDetailViewState.initialState)
    override val uiState: MutableStateFlow<ShowDetailViewState>
        get() = _uiState
    var isInitialized = false
    /**
     * Keeps loadContent from starting a second link lookup while one is pending or after one has
     * resolved. It is cleared only when the lookup yields no show, so a later loadContent can
     * retry.
     */
    var downloadRequested = false
    /**
     * Jobs started by the latest loadShowDetails call. The next call cancels them first, so flows
     * for an earlier showId stop writing into the state.
     */
    private val detailJobs = mutableListOf<Job>()
    private var seasonEpisodesJob: Job? = null
    /**
     * Cancelled by selectSeason together with seasonEpisodesJob, so paging for the old season
     * cannot append to the new one.
     */
    internal var moreEpisodesJob: Job? = null

    /** The episode the route names, chosen first when its season loads. */
    val episodeId: String get() = savedStateHandle.get<String>("episodeId").orEmpty()

    init {
        // Writes only when the key is absent, so a value already held by the SavedStateHandle,
        // such as one restored after recreation, wins over the constructor argument.
        if (!savedStateHandle.contains("isAutoPlay")) {
            savedStateHandle["isAutoPlay"] = isAutoPlay
        }

        // Re-applies showTrailer each time a different show arrives, including the initial empty
        // Show(). The update leaves show unchanged, so distinctUntilChanged stops it from feeding
        // back into itself.
        _uiState.asStateFlow()
            .map { it.show }
            .distinctUntilChanged()
            .onEach { _uiState.update { state -> state.copy(showTrailerWithingMoreTab = showTrailer) } }
            .launchIn(viewModelScope)

        // The tabs follow the show, the selected season and the extras (ContentDetailsEmitter
        // stage 0); the emitter's own state change leaves these three as they were.
        flow<Unit> {
            // The nested pairs form one key compared by equality, so the emitter runs only when
            // the show, the selected season or the page's containers change. The emitter receives
            // the flow's collector and this view model.
            _uiState.map { (it.show to it.selectedSeason) to it.page.containers }
                .distinctUntilChanged()
                .collect(ContentDetailsEmitter(this, this@ShowDetailViewModel, 0))
        }.launchIn(viewModelScope)

        // Every emission of ISP names replaces ispNamesList wholesale.
        contentServiceHolder.service.ispNames
            .onEach { names -> _uiState.update { it.copy(ispNamesList = names) } }
            .launchIn(viewModelScope)

        // Init never calls loadContent itself, so loading starts only when this flow emits. Each
        // emission that differs from the previous one reloads.
        sessionRepository.updates()
            .distinctUntilChanged()
            .onEach { loadContent() }
            .launchIn(viewModelScope)
    }

    fun loadContent() {
        // showId takes precedence. Example: showId "" with mediaUrl set and downloadRequested
        // false leads to requestDownload. If both are empty, nothing runs and the state keeps
        // isLoading = true.
        when {
            showId.isNotEmpty() -> loadShowDetails()
            mediaUrl.isNotEmpty() && !downloadRequested -> requestDownload()
        }
    }

    private fun requestDownload() {
        // Set before launching, so a session update that arrives during the lookup falls through
        // the when in loadContent.
        downloadRequested = true

        // Resolves the show from the link, then loads its details
        showLoader.loadByUrl(mediaUrl)
            .onEach { result ->
                if (result.getOrNull() == null) {
                    // A null result marks the error and re-arms the lookup for the next
                    // loadContent call.
                    downloadRequested = false
                    _uiState.update { it.copy(isLoading = false, isError = true) }
                }
            }
            .mapNotNull { it.getOrNull() }
            .onEach { show ->
                showId = show.id
                // showId is now non-empty, so later loadContent calls skip the link lookup. Each
                // further non-null result reloads the details.
                loadShowDetails()
            }
            .catch { _uiState.update { it.copy(isLoading = false, isError = true) } }
            .launchIn(viewModelScope)
    }

    fun loadShowDetails() {
        // Guards direct callers too, since loadShowDetails is public.
        if (showId.isEmpty()) {
            return
        }

        // Cancels before clearing, so no job from a previous load is left running unreferenced.
        detailJobs.forEach { it.cancel() }
        detailJobs.clear()

        // Clearing isError here lets a retry remove an earlier error screen.
        _uiState.update { it.copy(isLoading = true, isError = false) }

        // combine waits until both flows have emitted once, then re-emits whenever either changes.
        // The watched list is reduced to its first element, or null when empty. An error from
        // either flow ends this job only and sets isError.
        detailJobs += combine(
            showUseCase.getShow(showId),
            localRepository.observeWatchedEpisodes(showId).map { episodes -> episodes.firstOrNull() },
            InitShowLambda(this)
        )
            .catch { _uiState.update { it.copy(isLoading = false, isError = true) } }
            .launchIn(viewModelScope)

        // catch sits upstream of onEach, so a failed request never touches state.trailer, which
        // keeps whatever value it already held.
        detailJobs += trailerUseCase.getTrailer(showId, language)
            // Errors of the trailer request are ignored
            .catch { }
            .onEach { trailer -> _uiState.update { it.copy(trailer = trailer) } }
            .launchIn(viewModelScope)

        // Errors of the recommendations request are ignored
        detailJobs += contentLoader.observeRecommendations(showId, language)
            .catch { }
            .onEach(RecommendationsLambda(this))
            .launchIn(viewModelScope)
    }

    fun selectSeason(season: Season) {
        // Kept so that a failed episode load restores the previous selection.
        val previousSeason = _uiState.value.selectedSeason
        // Paging restarts for the new season: offset back to 0 and more episodes assumed until
        // loading shows otherwise.
        _uiState.update {
            it.copy(
                selectedSeason = season,
                episodesOffset = 0,
                hasMoreEpisodes = true
            )
        }

        // This local shadows the showId property. The request uses the season's own showId and
        // containerId.
        val showId = season.showId
        val containerId = season.containerId
        // The sort order is read once per selection; changing it later does not restart this job.
        val reverseOrder = baseUiState.value.sortOptions.reverseOrder
        // Cancelling before relaunch stops episodes of the old season from arriving after the new
        // selection.
        seasonEpisodesJob?.cancel()
        moreEpisodesJob?.cancel()
        refreshEpisodes()
        seasonEpisodesJob = showRepository.getSeasonEpisodes(showId, containerId, reverseOrder)
            .catch { _uiState.update { it.copy(selectedSeason = previousSeason) } }
            .onEach(UpdateActionsLambda(this))
            .launchIn(viewModelScope)
    }


    companion object {
        /**
         * Appends exactly two actions, in order, without clearing the list: Play, then
         * SeasonAndEpisode. Play's second argument is true only for a non-null episode. Example: a
         * null episode appends Play(null, false, hasRequiredConsent(null)) and then
         * SeasonAndEpisode(null).
         */
        fun addActions(
            actions: MutableList<Action>,
            episode: Episode?
        ) {
            actions.add(
                Action.Play(
                    episode,
                    episode != null,
                    MediaAsset.hasRequiredConsent(episode)
                )
            )
            actions.add(Action.SeasonAndEpisode(episode = episode))

        }
    }
}
