/*
 * Backs a paged category screen. Its state starts as loading with the given title, and a load
 * action launched at construction fills it in. The screen observes that same flow.
 */
package app.discovery

import app.preferences.PreferenceStore
import app.prefetch.ContentDataSource
import androidx.lifecycle.viewModelScope
import app.ui.feature.ScreenViewModel
import app1001.common.domain.model.Category
import app1001.common.domain.model.cms.Page
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * A category's items, paged: [subtitle] is the category's id, its items are read from
 * [contentRepository]'s backend.
 */
class CategoryViewModel(
    val page: Page,
    title: String,
    val subtitle: String,
    categoryType: Category.Type,
    preferenceStore: PreferenceStore,
    val contentRepository: ContentDataSource
) : ScreenViewModel() {

    val state = MutableStateFlow(
        CategoryDataState(title = title, isLoading = true)
    )

    /**
     * Eager sharing starts collecting at construction, so the value is the initial lookup mode
     * until the store emits.
     */
    val categoryFlow = preferenceStore
        .lookupMode
        .stateIn(viewModelScope, SharingStarted.Eagerly, preferenceStore.initialLookupMode())

    init {
        viewModelScope.launch {
            val action = CategoryLoadAction(this@CategoryViewModel)
            action.load()
        }
    }

    /**
     * Returns the mutable flow itself, so the screen sees every update made to state.
     */
    override fun createFlow() = state
}
