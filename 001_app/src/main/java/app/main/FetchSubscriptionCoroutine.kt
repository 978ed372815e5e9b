/*
 * Runs the view model's subscription sync and discards its result.
 */
package app.main

class FetchSubscriptionCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        viewModel.syncUseCase()
    }
}
