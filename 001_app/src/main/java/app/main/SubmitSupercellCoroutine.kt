/*
 * Sends the current navigation destination's path to the content rating controller's
 * submitSupercell.
 */
package app.main

internal suspend fun MainViewModel.submitSupercell() {
    val controller = contentRatingController
    val navFlow = navigationStateFlow
    val flow = navFlow.stateFlow
    val old = flow.value
    val pathHolder = old.destination.path
    controller.submitSupercell(pathHolder)
}
