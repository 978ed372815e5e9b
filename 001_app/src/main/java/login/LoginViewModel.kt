package login

import androidx.lifecycle.ViewModel
import app.preferences.PreferenceStore
import usecase.AppConfig
import usecase.CategorySource

/**
 * The login screen's view model (ServiceProvider index 11).
 */
class LoginViewModel(
    private val accountSource: CategorySource,
    private val authSource: CategorySource,
    private val appConfig: AppConfig,
    private val cacheFileManager: PreferenceStore
) : ViewModel()
