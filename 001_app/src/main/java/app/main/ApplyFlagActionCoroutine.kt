/*
 * Passes the action's value to ispSubscriptionController.activateTod and suspends until that call
 * returns.
 */
package app.main

internal class ApplyFlagActionCoroutine(
    private val action: ApplyFlagAction,
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.ispSubscriptionController.activateTod(action.value)
    }
}
