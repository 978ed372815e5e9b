package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceStore
import app.prefetch.ContentRepository
import app.usecase.ContentServiceHolder
import app1001.common.domain.model.Action
import datasource.AnalyticsDataSourceHelper
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import usecase.AppConfig
import usecase.CategorySource

/** The action buttons of a detail screen, in display order. */
data class ActionsState(val actions: List<Action> = emptyList())

/**
 * What chooses a detail screen's actions besides the content: whether someone is signed in, and
 * whether the configuration lets the user pick the stream provider of free content.
 */
data class DetailFlags(
    val isLoggedIn: Boolean = false,
    val isStreamProviderSelectEnable: Boolean = false,
)

/**
 * The base of the movie screen's view model: its state ([state], also read as [uiState]), its
 * action buttons ([actions]), the user's package ([premiumType]), the [flags] that choose the
 * actions and the content [language].
 */
abstract class BaseDetailViewModel(
    profileProvider: PreferenceStore,
    contentServiceHolder: ContentServiceHolder,
    categorySource: CategorySource,
    trailerSource: ContentRepository,
    localAnalyticsDataSourceHelper: AnalyticsDataSourceHelper,
    private val preferenceStore: PreferenceStore,
    appConfig: AppConfig,
) : ViewModel() {
    abstract val state: StateFlow<Any>

    val uiState: StateFlow<Any> get() = state

    val actions = MutableStateFlow(ActionsState())

    /** The user's packages (PremiumContentType's numbers); free until one is stored. */
    val premiumType: StateFlow<Int> =
        preferenceStore.packageTypeFlow.stateIn(viewModelScope, SharingStarted.Eagerly, preferenceStore.packageType)

    val flags: StateFlow<DetailFlags> =
        combine(categorySource.authStateChanges(), appConfig.remoteSource.held) { auth, configuration ->
            DetailFlags(auth.isLoggedIn(), configuration?.streamProviderSelectEnabled == true)
        }.stateIn(viewModelScope, SharingStarted.Eagerly, DetailFlags(categorySource.currentAuthState().isLoggedIn()))

    val language: String get() = preferenceStore.language
}
