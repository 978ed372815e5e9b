package app.main

import preferences.PreferenceStore
import preferences.SaveContentId

class ContentLoadCoroutine(private val viewModel: MainViewModel, private val contentId: String) {
    suspend operator fun invoke() {
        // The content id is saved before refreshContent runs; the cast throws if the store is
        // another type.
        zd.a_2.w((viewModel.sessionRepository.preferenceStore as PreferenceStore).storage, SaveContentId(contentId))
        viewModel.refreshContent()
    }
}
