package app.main

internal suspend fun MainViewModel.submitRating(event: DialogEvent) {
    val controller = contentRatingController
    val navFlow = navigationStateFlow
    val flow = navFlow.stateFlow
    val old = flow.value
    val screenJava = old.destination.path
    // Throws ClassCastException unless event is an OnSubmitRating.
    val ratingJava = (event as OnSubmitRating).rating
    controller.submitRating(screenJava, ratingJava)
}
