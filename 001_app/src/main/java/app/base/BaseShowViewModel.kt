package app.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.content.CategorySource
import app.preferences.PreferenceStore
import app1001.common.data.local.datasource.LocalDataSourceImpl
import datasource.AnalyticsDataSourceHelper
import downloads.DownloadRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import usecase.AppConfig
import viewmodel.ActionsState
import viewmodel.DetailFlags

/** The order the user chose for a season's episodes. */
data class SortOptions(val reverseOrder: Boolean = false)

/** What a show screen holds whatever the show: the episodes' [sortOptions]. */
data class BaseShowViewState(val sortOptions: SortOptions = SortOptions())

/**
 * The base of the show screen's view model: its state ([uiState], [baseUiState]), its action buttons
 * ([actionsState]), the user's package ([userPremiumType]), the [flags] that choose the actions, the
 * downloads, the content [language] and the loading of more episodes ([isLoadingMore]).
 */
abstract class BaseShowViewModel(
    preferences: PreferenceStore,
    downloadStatusRepository: DownloadRepository,
    cacheFileManager: PreferenceStore,
    sharedLocalRepository: LocalDataSourceImpl,
    localAnalyticsDataSourceHelper: AnalyticsDataSourceHelper,
    sessionRepository: CategorySource,
    appConfig: AppConfig,
) : ViewModel() {
    private val preferenceStore = preferences

    abstract val uiState: StateFlow<Any>

    val baseUiState = MutableStateFlow(BaseShowViewState())

    val actionsState = MutableStateFlow(ActionsState())

    val flags: StateFlow<DetailFlags> = sessionRepository.updates()
        .map { DetailFlags(isLoggedIn = it) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, DetailFlags(sessionRepository.environment.user.isLoggedIn()))

    /** The user's packages (PremiumContentType's numbers); free until one is stored. */
    val userPremiumType: StateFlow<Int> =
        preferences.packageTypeFlow.stateIn(viewModelScope, SharingStarted.Eagerly, preferences.packageType)

    val downloadRepository: DownloadRepository = downloadStatusRepository

    val downloadUseCase: DownloadRepository get() = downloadRepository

    val language: String get() = preferenceStore.language

    /** Whether the screen has the Trailer & More tab for the show's extras. */
    val hasMoreTabs: Boolean = true

    /** True from the request of a further page of episodes until it is in the state or failed. */
    val isLoadingMore = MutableStateFlow(false)

    fun startLoadingMore() {
        isLoadingMore.value = true
    }

    /** The episodes in the state are current: a further page may be asked for. */
    fun refreshEpisodes() {
        isLoadingMore.value = false
    }
}
