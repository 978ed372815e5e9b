package accountsettings

import androidx.lifecycle.ViewModel
import usecase.AccountUseCase
import usecase.CategorySource

/**
 * The account settings screen's view model (ServiceProvider index 2): the signed-in account's
 * details (email and phone number) from the account (kind 2).
 */
class AccountSettingsViewModel(
    private val accountUseCase: AccountUseCase,
    private val categorySource: CategorySource
) : ViewModel() {
    val email: String get() = categorySource.accountRepository.user.userEmail()
    val phoneNumber: String get() = categorySource.accountRepository.user.phoneNumber()
}
