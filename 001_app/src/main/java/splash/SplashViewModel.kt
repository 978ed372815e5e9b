package splash

import androidx.lifecycle.ViewModel

/**
 * The splash screen's view model (ServiceProvider index 10); it takes no dependencies.
 */
class SplashViewModel : ViewModel()
