package mika

import app.preferences.ConfigurationStore
import app.search.LoadedConfiguration
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.flow.StateFlow

/**
 * The Mika configuration a [store] holds, for the player: [configuration] never holds null (the
 * default configuration until one is fetched, as LoadedConfiguration gives it), [status] is the
 * configuration as fetched, null until the first fetch ended.
 */
class MikaConfigStore(store: ConfigurationStore) {
    val configuration: StateFlow<MikaConfigurationResponse> = LoadedConfiguration(store)
    val status: StateFlow<MikaConfigurationResponse?> = store.held
}
