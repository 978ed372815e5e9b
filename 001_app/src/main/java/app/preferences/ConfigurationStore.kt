package app.preferences

import app.api.StreamingApiClient
import app.auth.UserAuthDataSource
import app.config2.ApiClientConfig
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Holds the Mika configuration. The first collector of [configuration] while none is held makes it
 * be fetched from the backend (the testing-env mwBaseUrl when one is set, else the default
 * gateway); a failed fetch fails that collection, and the next one tries again.
 */
class ConfigurationStore(
    private val userAuthDataSource: UserAuthDataSource,
    private val preferenceStore: PreferenceStore,
) {
    private val current = MutableStateFlow<MikaConfigurationResponse?>(null)
    private val loading = Mutex()

    /** The held configuration, null until one was fetched; does not fetch. */
    val held: StateFlow<MikaConfigurationResponse?> = current.asStateFlow()

    /** The held configuration and every later one; fetches first when none is held. */
    val configuration: Flow<MikaConfigurationResponse?> = flow {
        if (current.value == null) load()
        emitAll(current)
    }

    /** The held configuration, fetched first when there is none. */
    suspend fun load(): MikaConfigurationResponse = loading.withLock {
        current.value ?: fetch().also { current.value = it }
    }

    /** Fetches the configuration again and holds the new one. */
    suspend fun refresh(): MikaConfigurationResponse = loading.withLock {
        fetch().also { current.value = it }
    }

    fun update(configuration: MikaConfigurationResponse) {
        current.value = configuration
    }

    fun clear() {
        current.value = null
    }

    private suspend fun fetch(): MikaConfigurationResponse {
        val client = StreamingApiClient(
            userAuthDataSource.testingEnv.mwBaseUrl.ifEmpty { ApiClientConfig.DEFAULT_BASE_URL },
            ApiClientConfig,
            preferenceStore.clientSettings,
            userAuthDataSource,
            null,
        )
        return try {
            client.getConfiguration()
        } finally {
            client.close()
        }
    }
}
