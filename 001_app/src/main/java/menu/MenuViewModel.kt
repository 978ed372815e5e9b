package menu

import androidx.lifecycle.ViewModel

/** The menu screen's view model; OperatorFlow kind 24 passes it to its collector. */
class MenuViewModel : ViewModel()
