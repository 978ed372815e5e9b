/*
 * Decides whether to raise the mobile data warning before a download. It reads the first
 * application preferences value and the current network type through the view model's preferences
 * and connectivityManager. Its only output is setting isDownloadOverMobileDataDialogVisible in the
 * view model's _uiState.
 */
package app.showdetail

import app1001.common.domain.model.ApplicationPreferences
import app1001.common.domain.model.Episode
import app1001.common.domain.model.Show
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import app.connectivity.Connected as ConnectedNetwork
import app.connectivity.NetworkType as ConnectionType

class WifiDownloadCheck(
    val show: Show,
    val episode: Episode,
    val viewModel: ShowDetailViewModel
) {
    // Shows the mobile data dialog when downloads are limited to Wi-Fi and the device is on mobile data
    suspend fun invokeSuspend() {
        // An episode without media returns before any preference or network lookup, so no dialog
        // appears.
        if (episode.media.isEmpty()) {
            return
        }
        // first() suspends until preferences emit, then uses only that one value.
        val preferences: ApplicationPreferences = viewModel.preferences.applicationPreferences.first()
        if (preferences.downloadOnlyOnWifi) {
            val monitor = viewModel.connectivityManager
            // Only a connected network of type MOBILE raises the dialog. Disconnected or other
            // states leave the flag as it was, since this check never sets it back to false.
            if (monitor.resolveNetworkType(monitor.connectivityManager) is ConnectedNetwork) {
                val status = monitor.resolveNetworkType(monitor.connectivityManager) as ConnectedNetwork
                if (status.type == ConnectionType.MOBILE) {
                    viewModel._uiState.update { it.copy(isDownloadOverMobileDataDialogVisible = true) }
                }
            }
        }
    }
}
