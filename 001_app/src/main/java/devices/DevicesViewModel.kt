package devices

import androidx.lifecycle.ViewModel
import usecase.AppConfig
import usecase.CategorySource

/**
 * The registered-devices screen's view model (ServiceProvider index 19): the graph's shared
 * AppConfig and a new one, in separate slots.
 */
class DevicesViewModel(
    private val sharedAppConfig: AppConfig,
    private val accountSource: CategorySource,
    private val appConfig: AppConfig
) : ViewModel()
