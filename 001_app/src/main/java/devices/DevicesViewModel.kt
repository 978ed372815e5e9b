package devices

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonObject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import timber.log.Timber
import usecase.AppConfig
import usecase.CategorySource

/**
 * The registered-devices screen's view model (ServiceProvider index 19): the graph's shared
 * AppConfig and a new one, in separate slots. [devices] lists the signed-in user's devices from
 * the account (kind 4); [removeDevice] removes one and lists them again.
 */
class DevicesViewModel(
    private val sharedAppConfig: AppConfig,
    private val accountSource: CategorySource,
    private val appConfig: AppConfig
) : ViewModel() {
    private val _devices = MutableStateFlow<List<JsonObject>>(emptyList())
    val devices: StateFlow<List<JsonObject>> = _devices

    init {
        load()
    }

    fun removeDevice(deviceId: String) = load { accountSource.accountRepository.removeDevice(deviceId) }

    private fun load(before: suspend () -> Unit = {}) {
        viewModelScope.launch {
            runCatching {
                before()
                _devices.value = accountSource.accountRepository.getDevices()
            }.onFailure { Timber.d(it, "Devices failed") }
        }
    }
}
