/*
 * Keeps the favorites screen state in one flow that starts as MyContentState.EMPTY. Each emission
 * of favorite assets from the local data source replaces the full list and refilters it by the
 * selected tabs. selectTab toggles a tab and refilters the stored list. Both paths run inside
 * state.update, so each refilter uses the latest tabs and the latest list.
 */
package app.content.state

import androidx.lifecycle.viewModelScope
import app.preferences.PreferenceStore
import app.usecase.ContentServiceHolder
import app.ui.feature.ScreenViewModel
import app1001.common.data.local.datasource.LocalDataSourceImpl
import app1001.common.domain.model.Asset
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.update

class FavoritesViewModel(
    private val page: Page,
    contentRepositoryProvider: ContentServiceHolder,
    preferenceStore: PreferenceStore
) : ScreenViewModel() {

    private val state = MutableStateFlow(MyContentState.EMPTY)
    private val favorites = preferenceStore.favoriteIds.stateIn(viewModelScope, SharingStarted.Eagerly, preferenceStore.watchlistCount())

    /**
     * The cast throws ClassCastException if the repository's local data source is any other
     * implementation; collection ends when viewModelScope is cancelled.
     */
    init {
        (contentRepositoryProvider.repository.localDataSource as LocalDataSourceImpl).observeFavoriteAssets()
            .onEach { assets ->
                state.update {
                    it.copy(
                        allFavorites = assets,
                        filteredFavorites = assets.filterFavorites(it.selectedTabTitles.toUiTabs())
                    )
                }
            }
            .launchIn(viewModelScope)
    }

    /** Selects the tab [title] (a string id), or unselects it if selected; the list follows. */
    fun selectTab(title: Int) {
        state.update {
            // Toggles membership: with selected {A}, selectTab(A) gives {} and selectTab(B) gives
            // {A, B}.
            val tabs = if (title in it.selectedTabTitles) it.selectedTabTitles - title else it.selectedTabTitles + title
            // allFavorites is typed List<Any>, so only Asset entries are kept before filtering by
            // the new tab set.
            it.copy(selectedTabTitles = tabs, filteredFavorites = it.allFavorites.filterIsInstance<Asset>().filterFavorites(tabs.toUiTabs()))
        }
    }

    /**
     * Exposes the same mutable flow as a read-only StateFlow, so every update above reaches the
     * screen.
     */
    override fun createFlow(): StateFlow<MyContentState> = state

}
