/*
 * Collects reload requests with the shared collector in kind 6 mode, reloading on each true value.
 */
package app.main

internal suspend fun MainViewModel.collectReloadRequests() {
    reloadTrigger.events.collect(HomeEventCollector(this, 6))
}
