package app.preferences

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.catch
import timber.log.Timber

/**
 * The subscription icons of the Mika configuration [store] holds (fetched when none is held yet),
 * as the settings screen lists them: the app's own icon ("1001") first, then the icon of each ISP
 * the configuration names, looked up by its lowercased name as the subscription screens do. ISPs
 * without an icon are left out. A failed fetch is logged and ends the flow without a list.
 */
class SubscriptionIconTracker(private val store: ConfigurationStore) {
    val iconUrls: Flow<List<String>> = store.configuration
        .filterNotNull()
        .map { configuration ->
            val icons = configuration.subscription.subscriptionPackages.icons
            listOfNotNull(icons["1001"]) +
                configuration.subscription.ispNamesList.mapNotNull { icons[it.lowercase()] }
        }
        .distinctUntilChanged()
        // A configuration that can't be fetched leaves the list as it was.
        .catch { Timber.d(it) }
}
