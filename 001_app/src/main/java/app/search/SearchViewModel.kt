/*
 * Runs search for the search screen. Changes to the query text in resultsState are debounced, then
 * checked against a minimum length or a numeric pattern, and passed to searchRepository.
 * SearchResultsCollector receives the results. resultsState is the one shared state: createFlow
 * returns it, and the login listener and resolveAssetNavigation also update it. Each new search
 * cancels the one before it.
 */
package app.search

import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.viewModelScope
import app.catalog.SearchDataSource
import app.content.CategorySource
import app.content.ContainerSource
import app.prefetch.ContentRepository
import app.prefetch.EnvironmentHolder
import app.preferences.ConfigurationStore as CacheFileManager
import app.preferences.PreferenceStore
import app.ui.feature.ScreenViewModel
import app1001.common.domain.model.cms.Page
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import tv.app1001.android.R
import java.util.regex.Pattern

class SearchViewModel(
  val searchRepository: ContainerSource,
  val dataSource: SearchDataSource,
  val contentRepository: ContentRepository,
  preferences: PreferenceStore,
  categorySource: CategorySource,
  cacheFileManager: CacheFileManager
) : ScreenViewModel() {

  private var searchJob: Job? = null

  val configState: StateFlow<MikaConfigurationResponse> = cacheFileManager.configFile.configuration

  /**
   * isLoggedIn starts from the environment's user, and the as-cast throws if environment is not an
   * EnvironmentHolder.
   */
  val resultsState = MutableStateFlow(
    SearchScreenViewState(
      resultsViewState = titled(
        R.string.showAll
      ),
      movieResultsViewState = titled(
        R.string.movies
      ),
      showResultsViewState = titled(
        R.string.tvShows
      ),
      seriesResultsViewState = titled(
        R.string.series
      ),
      searchQuery = TextFieldValue(
        text = ""
      ),
      selectedTypes = emptySet(),
      hasFilters = false,
      isQueryBelowThreshold = true,
      page = Page.EMPTY,
      fullAsset = null,
      isError = false,
      isLoggedIn = (categorySource.environment as EnvironmentHolder).user.isLoggedIn()
    )
  )

  private val queryState = preferences.queryFlow.stateIn(
    scope = viewModelScope,
    started = SharingStarted.Eagerly,
    initialValue = preferences.pageLimit()
  )

  init {
    uiState
      .map { it.resultsViewState.items }
      .distinctUntilChanged()
      .stateIn(
        scope = viewModelScope,
        started = SharingStarted.Eagerly,
        initialValue = emptyList()
      )

    viewModelScope.launch {
      // Query changes are debounced by the configured search timeout
      val searchTimeout = uiState
        .mapLatest { uiStates: SearchScreenViewState ->
          uiStates.searchQuery.text
        }
        .distinctUntilChanged()
        .debounce(configState.value.search.invokeTimeoutMillis)

      searchTimeout.collectLatest { query ->
        if (isQueryAllowed(query)) {
          loadPage(ModuleViewState.DEFAULT_OFFSET)
        }
      }
    }

    // Copies login changes into isLoggedIn for as long as viewModelScope is active.
    categorySource.updates()
      .onEach { loggedIn ->
        resultsState.update { it.copy(isLoggedIn = loggedIn) }
      }
      .launchIn(
        scope = viewModelScope
      )
  }

  override fun createFlow(): MutableStateFlow<SearchScreenViewState> = resultsState

  /**
   * Cancelling the earlier job first means a slow response for an older query or offset cannot
   * arrive after a newer one.
   */
  fun loadPage(offset: Int) {
    searchJob?.cancel()

    searchJob = viewModelScope.launch {
      // The query is read from the current state when the job starts, not from the debounced
      // value, so it matches the latest text.
      val uiState = uiState.value
      val searchQuery = uiState.searchQuery.text

      val query = searchRepository
        .search(
          query = searchQuery,
          offset = offset,
          language = configState.value
            .locale
        )

      query.collect(SearchResultsCollector(this@SearchViewModel))
    }
  }

  /**
   * With a threshold of 3, "ab" is rejected, while "42" and "-3.5" match the pattern and pass;
   * "1." fails it, and an empty query passes only when the threshold is zero.
   */
  fun isQueryAllowed(query: String): Boolean =
    if (query.length >= configState.value.search
        .minimumLetterThreshold
    ) {
      true
    } else {
      // Numeric queries are allowed below the letter threshold
      val patternMatcher = Pattern.compile("-?[0-9]+(\\.[0-9]+)?")
        .matcher(query)

      patternMatcher.matches()
    }
}
