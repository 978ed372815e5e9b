package navigation

import androidx.lifecycle.ViewModel

/**
 * The navigation host's view model (ServiceProvider index 16); it takes no dependencies.
 */
class NavigationViewModel : ViewModel()
