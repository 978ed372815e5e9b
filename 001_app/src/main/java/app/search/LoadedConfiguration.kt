package app.search

import app.preferences.ConfigurationStore
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.ExperimentalForInheritanceCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

/**
 * The configuration [store] holds, seen as a StateFlow that never holds null: until one has been
 * fetched its value is the default configuration. Collecting it fetches the configuration when
 * none is held yet.
 */
@OptIn(ExperimentalForInheritanceCoroutinesApi::class)
class LoadedConfiguration(private val store: ConfigurationStore) : StateFlow<MikaConfigurationResponse> {

    /** The configuration the screen reads. */
    val configuration: StateFlow<MikaConfigurationResponse> get() = this

    override val value: MikaConfigurationResponse
        get() = store.held.value ?: DEFAULT

    override val replayCache: List<MikaConfigurationResponse>
        get() = listOf(value)

    override suspend fun collect(collector: FlowCollector<MikaConfigurationResponse>): Nothing {
        store.configuration.map { it ?: DEFAULT }.onStart { emit(value) }.distinctUntilChanged().collect(collector)
        // The store's flow follows a StateFlow and does not end; a StateFlow never completes.
        throw IllegalStateException("The configuration flow completed")
    }

    private companion object {
        val DEFAULT = MikaConfigurationResponse()
    }
}
