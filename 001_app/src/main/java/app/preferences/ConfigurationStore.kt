package app.preferences

import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Holds the Mika configuration once it has been fetched; null until then.
 */
class ConfigurationStore {
    private val current = MutableStateFlow<MikaConfigurationResponse?>(null)

    val configuration: StateFlow<MikaConfigurationResponse?> = current.asStateFlow()

    fun update(configuration: MikaConfigurationResponse) {
        current.value = configuration
    }

    fun clear() {
        current.value = null
    }
}
