package dispatch

import app.main.DialogEvent

/** Hands a dialog event to the main screen's view model (MainViewModel.onEvent). */
typealias SignalDispatcher = (DialogEvent) -> Unit
