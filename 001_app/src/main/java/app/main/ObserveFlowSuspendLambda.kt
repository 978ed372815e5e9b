/*
 * Collects activation events with the shared collector in kind 1 mode.
 */
package app.main

internal suspend fun MainViewModel.observeActivationEvents() {
    activationManager.events.collect(HomeEventCollector(this, 1))
}
