/*
 * Reads the current navigation destination's path as the screen and sends it, with the event's
 * rating, to the content rating controller.
 */
package app.main

internal suspend fun MainViewModel.submitRating(event: DialogEvent) {
    val controller = contentRatingController
    val navFlow = navigationStateFlow
    val flow = navFlow.stateFlow
    val old = flow.value
    val screenJava = old.destination.path
    // Throws ClassCastException unless event is a SubmitRating.
    val ratingJava = (event as SubmitRating).rating
    controller.submitRating(screenJava, ratingJava)
}
