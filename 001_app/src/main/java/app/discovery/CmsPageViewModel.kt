/*
 * Backs a CMS-driven content page. Construction stores the configured page size in containerState,
 * starts watching profile updates and launches a SectionLoader, which picks how items are loaded.
 * Paged sections call fetchContainers, and ContainerRefresher merges each result into
 * containerState, which the screen observes through createFlow. applyWatchProgress re-reads assets
 * from the repository and keeps their known watch progress.
 */
package app.discovery

import app.preferences.PreferenceStore
import app.profile.ProfileProvider
import usecase.AppConfig
import usecase.CategorySource
import usecase.ContainerSource
import usecase.ContentGateway
import app.usecase.ContentServiceHolder
import app.usecase.MappedFlow
import app.resource.FlowCombiner
import app.prefetch.ContentDataSource
import app.prefetch.ContentPageLoader
import app.prefetch.QueryContentUpdater
import app.subscription.ui.FlowSource
import app.subscription.ui.OperatorFlow
import app.ui.feature.ScreenViewModel
import app1001.common.domain.model.Asset
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.cms.Page
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CmsPageViewModel(
    val page: Page,
    title: String,
    val urlPath: String,
    val subtitle: String,
    val typeName: String,
    val contentGateway: ContentGateway,
    val containerSource: ContainerSource,
    val localSource: ContentServiceHolder,
    val appConfig: AppConfig,
    val contentRepository: ContentDataSource,
    categorySource: CategorySource,
    preferenceStore: PreferenceStore,
    profileProvider: ProfileProvider
) : ScreenViewModel() {

    val containerState = MutableStateFlow(
        CategoryDataState(title = title, isLoading = true)
    )

    var lastQuery = ""

    val loadingState = MutableStateFlow(false)

    /**
     * Reads page size, offset and hasMorePage from the current state, so the previous page must be
     * merged before this is called. Once hasMorePage is false it does nothing. Each call that gets
     * past that check launches a new collector in viewModelScope, so repeated calls for the same
     * offset can overlap, and ContainerRefresher filters out the duplicates by id.
     */
    fun fetchContainers(isLoading: Boolean) {
        val limit = containerState.value.ovpPageSize
        if (!containerState.value.hasMorePage) return
        val offset = containerState.value.offset
        val dataSource = contentGateway.dataSource
        val pagedContent = FlowCombiner.combine(
            FlowSource(dataSource, urlPath, offset, limit),
            ContentPageLoader(dataSource, urlPath, offset, limit, isLoading),
            QueryContentUpdater(urlPath, offset, limit, dataSource)
        )

        val loadingIndicator = LoadingProgressAction(this)
        val containerRefresher = ContainerRefresher(this)

        OperatorFlow(pagedContent, loadingIndicator)
            .onEach { pageResult ->
                containerRefresher.refresh(pageResult as paging.EpisodesAndCount<Asset>)
            }
            .launchIn(viewModelScope)
    }

    override fun createFlow() = containerState

    init {
        preferenceStore.lookupMode
            .stateIn(viewModelScope, SharingStarted.Eagerly, preferenceStore.initialLookupMode())

        OperatorFlow(19, MappedFlow(profileProvider.updates, 1), MuteAction(this))
            .launchIn(viewModelScope)

        // Runs before SectionLoader is launched below, so the first fetchContainers reads the
        // configured page size rather than the default 25.
        containerState.update {
            it.copy(ovpPageSize = appConfig.getConfig().video.ovpPageSize)
        }

        viewModelScope.launch {
            val loader = SectionLoader(categorySource, this@CmsPageViewModel)
            loader.load()
        }
    }

    /**
     * Re-reads the given assets by id and copies each input's progressInSeconds onto the matching
     * fetched MediaAsset. Non-media inputs and unmatched ids get 0, and a failed read gives an
     * empty list. Example: an input A with 30 gives the fetched A 30. With a duplicate id, the
     * last input's progress wins.
     */
    suspend fun applyWatchProgress(items: List<Asset>): List<Asset> {
        if (items.isEmpty()) return emptyList()

        val ids = items.map { it.id }
        val watchMap = items.associateBy(
            { it.id },
            { (it as? MediaAsset)?.progressInSeconds ?: 0 }
        )

        return contentRepository.getAssets(ids, false)
            .getOrDefault(emptyList())
            .map { mediaAsset ->
                (mediaAsset as? MediaAsset)?.progressInSeconds = watchMap[mediaAsset.id] ?: 0
                mediaAsset
            }
    }
}
