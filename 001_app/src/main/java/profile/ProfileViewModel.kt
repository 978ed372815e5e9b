package profile

import androidx.lifecycle.ViewModel

/** The profile screen's view model; OperatorFlow kind 10 passes it to its collector. */
class ProfileViewModel : ViewModel()
