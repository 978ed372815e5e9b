package app.search

import android.content.Context
import app.asset.AssetToDomainMapper
import app.auth.UserAuthDataSource
import app.catalog.SearchDataSource
import app.config2.ConfigRepository
import app.content.CategorySource
import app.content.ContainerSource
import app.preferences.ConfigurationStore
import app.preferences.PreferenceStore
import app.prefetch.EnvironmentHolder
import app.result.ResultToDomainMapper
import app.testing.TestAppConfigDataSource
import kotlinx.coroutines.Dispatchers

/**
 * What SearchViewModel reads, built over one ConfigRepository and one ConfigurationStore for the
 * app's [context] and the signed-in user ([auth]), so searches and the configuration the screen
 * reads come from the same backend.
 */
class SearchSources(context: Context, auth: UserAuthDataSource) {
    private val preferences = PreferenceStore(context)
    val configurationStore = ConfigurationStore(auth, preferences)
    private val configRepository = ConfigRepository(
        Dispatchers.IO, preferences, preferences, AssetToDomainMapper(), ResultToDomainMapper(), auth,
        configurationStore, TestAppConfigDataSource(auth),
    )
    val containerSource = ContainerSource(configRepository)
    val searchDataSource = SearchDataSource(configRepository)
    val categorySource = CategorySource(EnvironmentHolder(auth, configRepository::getOrCreateStreamingApiClient))
}
