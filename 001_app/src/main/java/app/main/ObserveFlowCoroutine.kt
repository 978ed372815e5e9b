package app.main

class ObserveFlowCoroutine(private val viewModel: MainViewModel) {
    /**
     * Suspends for as long as the content id flow keeps emitting.
     */
    suspend operator fun invoke() =
        We.g0_2.m(viewModel.sessionRepository.contentIdFlow)
            .collect(HomeEventCollector(viewModel, 5))
}
