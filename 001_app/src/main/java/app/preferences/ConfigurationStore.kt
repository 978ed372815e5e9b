package app.preferences

import app.api.StreamingApiClient
import app.auth.UserAuthDataSource
import app.config2.ApiClientConfig
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.Flow
import usecase.AppConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the Mika configuration. The first collector of [configuration] while none is held makes it
 * be fetched from the backend (the testing-env mwBaseUrl when one is set, else the default
 * gateway); a failed fetch fails that collection, and the next one tries again.
 *
 * The graph builds a new store wherever one is needed (each ConfigRepository, each AppConfig), so
 * what is held is kept per backend for the whole process: every store over the same backend sees
 * the configuration any of them fetched, and one pointed at another backend fetches its own.
 */
class ConfigurationStore(
    private val userAuthDataSource: UserAuthDataSource,
    private val preferenceStore: PreferenceStore,
) {
    private val current: MutableStateFlow<MikaConfigurationResponse?> get() = slot().value
    private val loading: Mutex get() = slot().loading

    /** The held configuration, null until one was fetched; does not fetch. */
    val held: StateFlow<MikaConfigurationResponse?> get() = current.asStateFlow()

    /** The held configuration and every later one; fetches first when none is held. */
    val configuration: Flow<MikaConfigurationResponse?> = flow {
        if (current.value == null) load()
        emitAll(current)
    }

    /** The held configuration, fetched first when there is none. */
    suspend fun load(): MikaConfigurationResponse = loading.withLock {
        current.value ?: fetch().also { current.value = it }
    }

    /** Fetches the configuration from the backend again, even when one is held, and holds the new one. */
    suspend fun loadConfig(): MikaConfigurationResponse = loading.withLock {
        fetch().also { current.value = it }
    }

    fun update(configuration: MikaConfigurationResponse) {
        current.value = configuration
    }

    fun clear() {
        current.value = null
    }

    private fun baseUrl(): String = userAuthDataSource.testingEnv.mwBaseUrl.ifEmpty { ApiClientConfig.DEFAULT_BASE_URL }

    /** The holder for the backend this store talks to now (the testing env may change it). */
    private fun slot(): Slot = slots.getOrPut(baseUrl()) { Slot() }

    private suspend fun fetch(): MikaConfigurationResponse {
        val client = StreamingApiClient(
            baseUrl(),
            ApiClientConfig,
            preferenceStore.clientSettings,
            userAuthDataSource,
            null,
        )
        return try {
            // The player reads its CMS settings from AppConfig's CmsRepository.
            client.getConfiguration().also { AppConfig.CmsRepository.update(it.player) }
        } finally {
            client.close()
        }
    }

    private class Slot {
        val value = MutableStateFlow<MikaConfigurationResponse?>(null)
        val loading = Mutex()
    }

    private companion object {
        /** Backend base URL -> what is held for it. */
        val slots = ConcurrentHashMap<String, Slot>()
    }
}
