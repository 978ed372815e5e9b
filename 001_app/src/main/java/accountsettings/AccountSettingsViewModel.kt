package accountsettings

import androidx.lifecycle.ViewModel
import usecase.AccountUseCase
import usecase.CategorySource

/**
 * The account settings screen's view model (ServiceProvider index 2).
 */
class AccountSettingsViewModel(
    private val accountUseCase: AccountUseCase,
    private val categorySource: CategorySource
) : ViewModel()
