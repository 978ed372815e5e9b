package signup

import androidx.lifecycle.ViewModel
import app.preferences.PreferenceStore
import usecase.AppConfig
import usecase.CategorySource

/**
 * The sign-up screen's view model (ServiceProvider index 12); like LoginViewModel, plus the cache
 * cleaner.
 */
class SignupViewModel(
    private val accountSource: CategorySource,
    private val authSource: CategorySource,
    private val appConfig: AppConfig,
    private val cacheCleaner: CategorySource,
    private val cacheFileManager: PreferenceStore
) : ViewModel()
