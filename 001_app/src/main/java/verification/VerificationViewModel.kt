package verification

import androidx.lifecycle.ViewModel
import app.profile.ProfileProvider
import usecase.AccountUseCase
import usecase.AppConfig
import usecase.CategorySource

/**
 * The verification (code entry) screen's view model (ServiceProvider index 14).
 */
class VerificationViewModel(
    private val authSource: CategorySource,
    private val accountSource: CategorySource,
    private val appConfig: AppConfig,
    private val accountUseCase: AccountUseCase,
    private val profileProvider: ProfileProvider
) : ViewModel()
