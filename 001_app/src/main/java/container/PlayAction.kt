package container

import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceStore
import app.prefetch.ContentPageLoader
import app.prefetch.QueryContentUpdater
import app.resource.FlowCombiner
import app.search.ModuleViewState
import app.subscription.ui.FlowSource
import app.ui.feature.ScreenViewModel
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Container
import app1001.common.domain.model.mika.Ui
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import lookup.ContentLookup
import paging.EpisodesAndCount
import state.ContainerUiState
import timber.log.Timber
import usecase.AppConfig
import usecase.CategorySource

/**
 * The view model of a CMS page's [containers] (ContainerContent): one module state per container,
 * starting from the items the page came with. Each container with a playlist ([Container.query])
 * reads its first page through the content store on start and its next page on
 * [ContainerEvent.LoadMore]; a module's offset is the last page read.
 */
class PlayAction(
    @JvmField val containers: List<Container>,
    private val contentSource: ContentLookup,
    private val appConfig: AppConfig,
    preferenceStore: PreferenceStore,
    @Suppress("UNUSED_PARAMETER") cacheFileManager: PreferenceStore,
    @Suppress("UNUSED_PARAMETER") categorySource: CategorySource,
) : ScreenViewModel() {

    @JvmField
    val containerStates: Map<Container, MutableStateFlow<ModuleViewState>> = containers.associateWith { container ->
        MutableStateFlow(
            ModuleViewState(
                container = container,
                template = container.template,
                // A content discovery container shows the configuration's buttons.
                items = if (container.isContentDiscovery) {
                    Ui.toContentDiscoveryModels(appConfig.getConfig().ui.contentDiscovery)
                } else {
                    container.items
                },
                isLoading = container.query.isNotEmpty(),
                hasMorePage = container.query.isNotEmpty(),
            )
        )
    }

    /** The grid's source when the page is a single grid container. */
    @JvmField
    val pagingSources: Map<Container, StateFlow<ModuleViewState>> = containerStates

    /** The user's package type, as the cards may mark what it does not cover. */
    @JvmField
    val listState: StateFlow<Int> = preferenceStore.lookupMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, preferenceStore.initialLookupMode())

    /** Grid columns: more on tablets (smallest width 600dp and up). */
    @JvmField
    val gridColumns: StateFlow<Int> =
        MutableStateFlow(if (appConfig.context.resources.configuration.smallestScreenWidthDp >= 600) 5 else 3)

    /** The containers whose last read failed. */
    internal val failed = MutableStateFlow(emptySet<Container>())

    private val state: StateFlow<ContainerUiState> =
        combine(containerStates.values.toList().ifEmpty { listOf(MutableStateFlow(ModuleViewState())) }) { modules ->
            modules.all { !it.isLoading && it.items.isEmpty() }
        }.combine(failed) { empty, failed ->
            ContainerUiState(
                backendError = empty && containers.isNotEmpty() && failed.size == containers.size,
                empty = empty,
            )
        }.stateIn(viewModelScope, SharingStarted.Eagerly, ContainerUiState(empty = containers.isEmpty()))

    override fun createFlow(): StateFlow<ContainerUiState> = state

    init {
        containers.filter { it.query.isNotEmpty() }.forEach { container ->
            viewModelScope.launch { collectAndUpdateModules(container, 1) }
        }
    }

    fun processEvent(event: ContainerEvent) {
        when (event) {
            is ContainerEvent.LoadMore -> {
                val module = containerStates[event.container] ?: return
                val current = module.value
                if (current.isLoading || !current.hasMorePage) return
                module.update { it.copy(isLoading = true) }
                viewModelScope.launch { collectAndUpdateModules(event.container, current.offset + 1) }
            }
            ContainerEvent.Retry -> containers.filter { it.query.isNotEmpty() }.forEach { container ->
                failed.update { it - container }
                containerStates[container]?.update { it.copy(isLoading = true, isError = false) }
                viewModelScope.launch { collectAndUpdateModules(container, 1) }
            }
        }
    }

    /** Page [page] of [container]'s playlist as the content store keeps it, fetched first. */
    internal fun pageOf(container: Container, page: Int) = contentSource.dataSource.let { dataSource ->
        val pageSize = appConfig.getConfig().video.ovpPageSize
        FlowCombiner.combine(
            FlowSource(dataSource, container.query, page, pageSize),
            ContentPageLoader(dataSource, container.query, page, pageSize, true),
            QueryContentUpdater(container.query, page, pageSize, dataSource),
        )
    }
}

/**
 * Reads page [page] of [container] and writes it into the container's module after the items it
 * holds (ContainerStateCollector); when the read ends, the module stops loading and is flagged if
 * it still has no items (ContainerStateUpdater). A failed read is also kept in [PlayAction.failed].
 */
@Suppress("UNCHECKED_CAST")
internal suspend fun PlayAction.collectAndUpdateModules(container: Container, page: Int) {
    val held = containerStates[container]?.value?.items.orEmpty()
    pageOf(container, page)
        .take(1)
        .map { read -> EpisodesAndCount(read.count, (held + read.items).distinctBy { (it as Asset).id }, read.hasMore, read.page, read.pageSize) }
        .onCompletion(ContainerStateUpdater(this, container, null) as suspend FlowCollector<EpisodesAndCount<Any>>.(Throwable?) -> Unit)
        .catch { error ->
            Timber.e(error, "Loading %s page %d failed", container.id, page)
            failed.update { it + container }
        }
        .collect(ContainerStateCollector(this, container) as FlowCollector<EpisodesAndCount<Any>>)
}
