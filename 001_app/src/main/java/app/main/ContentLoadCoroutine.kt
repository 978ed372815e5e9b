package app.main

class ContentLoadCoroutine(private val viewModel: MainViewModel, private val contentId: String) {
    suspend operator fun invoke() {
        // The content language is saved before the reload runs.
        viewModel.sessionRepository.language = contentId
        viewModel.reload()
    }
}
