package app.main

/**
 * A tap that is only tracked: [MainViewModel.onEvent] sends [eventName] to analytics.
 */
sealed class TrackedClick(val eventName: String) : DialogEvent

/** Search was opened from a page header. */
data object SearchOpened : TrackedClick("search_opened")

/** A screen's back button was tapped. */
data object BackClicked : TrackedClick("back_clicked")

/** A screen's close button was tapped. */
data object CloseClicked : TrackedClick("close_clicked")
