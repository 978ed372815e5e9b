/*
 * Decides whether to start the one-time content prefetch. It refreshes the network type first,
 * then checks the configuration flag, the stored completion state and the in-memory started flag.
 * Only then does it launch the prefetch on the prefetcher's own scope and dispatcher.
 */
package app.main

import app.navigation.Navigator
import app.connectivity.NetworkType
import app.prefetch.ContentPrefetcher
import app1001.common.domain.model.cms.ApplicationConfiguration
import app1001.common.domain.model.mika.MikaConfigurationResponse
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import mobile.app.Mobile1001Activity
import timber.log.Timber

/**
 * Starts the first-launch background prefetch once, only on Wi-Fi and only when enabled by the configuration.
 */
internal fun MainViewModel.prefetchContent(
    activity: Mobile1001Activity,
    navigator: Navigator,
    response: MikaConfigurationResponse,
    configuration: ApplicationConfiguration,
) {
    val prefetcher = contentPrefetcher as ContentPrefetcher
    // networkType holds MOBILE until the transport is first resolved, which the screens do later.
    connectivityManager.resolveNetworkType(connectivityManager.connectivityManager)
    val networkType = connectivityManager.networkType
    val prefetchConfig = response.prefetchConfig
    if (!prefetchConfig.enable) {
        Timber.tag("PrefetchContent")
        Timber.d("Prefetch disabled from Mika")
    } else if (!runBlocking { prefetcher.prefetchStore.isPrefetchCompleted() } && !prefetcher.prefetchStarted) {
        // Any network type other than WIFI exits without marking the prefetch started, so a later
        // call can still start it.
        if (networkType.value != NetworkType.WIFI) {
            Timber.tag("PrefetchContent")
            Timber.d("Delay fetching on non-wifi network connection, exiting")
        } else {
            Timber.tag("PrefetchContent")
            Timber.d("Starting first-launch background prefetch.")
            // The flag is set before launching, so a second call during a running prefetch takes
            // the skip branch.
            prefetcher.prefetchStarted = true
            prefetcher.scope.launch(prefetcher.dispatcher) {
                prefetcher.prefetch(response, configuration, prefetchConfig, activity, navigator)
            }
        }
    } else {
        Timber.tag("PrefetchContent")
        Timber.d("Prefetch already completed \u2013 skipping.")
    }
}
