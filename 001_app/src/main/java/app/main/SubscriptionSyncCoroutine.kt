/*
 * Calls activateViaIsp with the value subscriptionController's subscriptionFlow holds at the
 * moment of the call.
 */
package app.main

internal class SubscriptionSyncCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.ispSubscriptionController.activateViaIsp(subscription = viewModel.subscriptionController.subscriptionFlow.value)
    }
}
