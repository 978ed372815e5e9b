package accountinfo

import androidx.lifecycle.ViewModel
import usecase.AccountUseCase
import usecase.AppConfig

/**
 * The account information screen's view model (ServiceProvider index 4): a new AccountUseCase and
 * the graph's shared one, in separate slots.
 */
class AccountInfoViewModel(
    private val accountUseCase: AccountUseCase,
    private val sharedAccountUseCase: AccountUseCase,
    private val appConfig: AppConfig
) : ViewModel()
