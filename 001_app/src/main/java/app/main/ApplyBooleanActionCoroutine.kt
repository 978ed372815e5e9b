/*
 * Passes the action's value to ispSubscriptionController.activateOsn and suspends until that call
 * returns.
 */
package app.main

internal class ApplyBooleanActionCoroutine(
    private val action: ApplyBooleanAction,
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.ispSubscriptionController.activateOsn(action.value)
    }
}
