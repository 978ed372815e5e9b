package content

import androidx.lifecycle.ViewModel
import app.preferences.PreferenceStore
import usecase.ContentGateway

/**
 * A content list's view model (ServiceProvider index 8).
 */
class ContentListViewModel(
    private val preferenceStore: PreferenceStore,
    private val contentGateway: ContentGateway,
    private val cacheFileManager: PreferenceStore
) : ViewModel()
