/*
 * Handles a freshly loaded configuration. When it lists top navigation routes, content prefetching
 * starts in viewModelScope; the configuration, response, dictionary and branding are then applied.
 * The launch is not awaited, so applyConfiguration runs while prefetching may still be pending.
 */
package app.main

import androidx.lifecycle.viewModelScope
import app.navigation.Navigator
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.Branding
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.launch
import mobile.app.Mobile1001Activity

internal suspend fun MainViewModel.onConfigurationLoaded(
    activity: Mobile1001Activity,
    navigator: Navigator,
    configuration: ApplicationConfiguration,
    response: MikaConfigurationResponse,
    dictionary: Map<String, String>,
    branding: Branding,
) {
    // With no top navigation routes, prefetching is skipped entirely.
    if (configuration.topNavigationRoutes.isNotEmpty()) {
        viewModelScope.launch {
            prefetchContent(activity, navigator, response, configuration)
        }
    }
    applyConfiguration(configuration, response, dictionary, branding)
}
