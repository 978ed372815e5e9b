package password

import androidx.lifecycle.ViewModel
import usecase.CategorySource

/**
 * The password screen's view model (ServiceProvider index 13).
 */
class PasswordViewModel(
    private val accountSource: CategorySource,
    private val authSource: CategorySource
) : ViewModel()
