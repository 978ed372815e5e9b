package feed

import androidx.lifecycle.ViewModel

/** The feed screen's view model; the feed collectors (OperatorFlow kinds 5 and 6) take it. */
class FeedViewModel : ViewModel()
