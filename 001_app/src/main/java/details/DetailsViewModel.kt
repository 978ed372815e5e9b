package details

import androidx.lifecycle.ViewModel
import app.preferences.PreferenceStore
import lookup.ContentLookup
import usecase.CategorySource
import usecase.ContainerSource
import usecase.ContentTracker

/**
 * A content details screen's view model (ServiceProvider index 18).
 */
class DetailsViewModel(
    private val contentSource: ContainerSource,
    private val contentLookup: ContentLookup,
    private val contentTracker: ContentTracker,
    private val preferenceStore: PreferenceStore,
    private val cacheCleaner: CategorySource,
    private val cacheFileManager: PreferenceStore
) : ViewModel()
