package app.search

import app.prefetch.ContentRepository
import app.preferences.ConfigurationStore
import app.preferences.PreferenceStore
import app1001.common.domain.model.Movie
import app1001.common.domain.model.mika.MikaConfigurationResponse
import app.content.ContainerSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOf
import java.util.Locale

/** An empty results module titled with the string resource [title]. */
internal fun titled(title: Int): ModuleViewState = ModuleViewState(itemTypeTitle = title)

/** The screen's state, as the base class's uiState. */
val SearchViewModel.uiState: StateFlow<SearchScreenViewState> get() = resultsState

/** How many results one search page asks for. */
fun PreferenceStore.pageLimit(): Int = ContainerSource.PAGE_SIZE

/** The search page size, with the stored settings. */
val PreferenceStore.queryFlow: Flow<Int> get() = flowOf(pageLimit())

/** The configuration [ConfigurationStore] holds, for the search screen. */
val ConfigurationStore.configFile: LoadedConfiguration get() = LoadedConfiguration(this)

/** The language search results are asked in: the app's language. */
val MikaConfigurationResponse.locale: String get() = Locale.getDefault().language.ifEmpty { "en" }

/**
 * The full movie [id] from the backend: one value, the movie, or an error when the asset is not a
 * movie or cannot be fetched.
 */
fun ContentRepository.getMovie(id: String): Flow<Movie?> = flow {
    val asset = remoteSource.getAsset(id).getOrThrow()
    emit(asset as? Movie ?: throw IllegalStateException("Asset $id is not a movie"))
}
