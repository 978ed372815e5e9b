package app.flow

import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The configurations an upstream emits. Kind 1 skips the nulls that stand for "not loaded yet", so
 * a collector waits for a loaded configuration; any other kind hands a null on as the default
 * configuration.
 */
class ConfigurationFlow(
    private val upstream: Flow<MikaConfigurationResponse?>,
    private val kind: Int,
) : Flow<MikaConfigurationResponse> {
    override suspend fun collect(collector: FlowCollector<MikaConfigurationResponse>) {
        upstream.collect { value ->
            when {
                value != null -> collector.emit(value)
                kind != 1 -> collector.emit(MikaConfigurationResponse())
            }
        }
    }
}
