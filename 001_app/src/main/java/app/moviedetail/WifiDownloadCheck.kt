/*
 * Nothing happens for a movie without media, when Wi-Fi-only downloading is off, or when the
 * resolved network is not Connected. Only a Connected result of type MOBILE shows the dialog.
 */
package app.moviedetail

import app1001.common.domain.model.Movie
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import app.connectivity.Connected as PlaybackState
import app.connectivity.NetworkType as ConnectionType

// Shows the mobile data dialog when downloads are limited to Wi-Fi and the device is on a mobile network.
internal suspend fun MovieDetailViewModel.wifiDownloadCheck(movie: Movie) {
    if (movie.media.isNotEmpty()) {
        val appPreferences = profileProvider.applicationPreferences.first()
        if (appPreferences.downloadOnlyOnWifi) {
            if (connectivityManager.resolveNetworkType(connectivityManager.connectivityManager) is PlaybackState) {
                val networkType =
                    connectivityManager.resolveNetworkType(connectivityManager.connectivityManager) as PlaybackState
                if (networkType.type == ConnectionType.MOBILE) {
                    // The flag is only ever set to true here, while hideDownloadDialog and
                    // refreshLoader clear it.
                    viewState.update {
                        it.copy(isDownloadOverMobileDataDialogVisible = true)
                    }
                }
            }
        }
    }
}
