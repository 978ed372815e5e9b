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

/** The subscription page's continue button was tapped. */
data object ContinueClicked : TrackedClick("continue_clicked")

/** A subscription dialog's dismiss was tapped, and then confirmed. */
data object DismissClicked : TrackedClick("dismiss_clicked")
data object DismissConfirmed : TrackedClick("dismiss_confirmed")

/** The subscription page's skip was tapped, and then confirmed. */
data object SkipClicked : TrackedClick("skip_clicked")
data object SkipConfirmed : TrackedClick("skip_confirmed")

/** The subscription page's help, restore, login and sign-up buttons. */
data object HelpClicked : TrackedClick("help_clicked")
data object RestoreClicked : TrackedClick("restore_clicked")
data object LoginClicked : TrackedClick("login_clicked")
data object SignUpClicked : TrackedClick("sign_up_clicked")
