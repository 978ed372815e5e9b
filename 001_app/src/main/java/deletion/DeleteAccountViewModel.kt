package deletion

import androidx.lifecycle.ViewModel
import usecase.AccountUseCase
import usecase.CategorySource

/**
 * The delete-account screen's view model (ServiceProvider index 17); the same AccountUseCase 5 and
 * CategorySource 2 pairing as AccountSettingsViewModel, plus the graph's shared AccountUseCase.
 */
class DeleteAccountViewModel(
    private val accountUseCase: AccountUseCase,
    private val categorySource: CategorySource,
    private val sharedAccountUseCase: AccountUseCase
) : ViewModel()
