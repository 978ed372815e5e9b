/*
 * Runs the grace-period check, then loads configuration, then suspends while collecting
 * eventSource events through a HomeEventCollector given 0.
 */
package app.main

internal class CollectFlowCoroutine(
    private val viewModel: MainViewModel,
) {
    suspend fun run() {
        viewModel.checkGracePeriod()
        viewModel.loadConfiguration()
        viewModel.eventSource.events.collect(HomeEventCollector(viewModel, 0))
    }
}
