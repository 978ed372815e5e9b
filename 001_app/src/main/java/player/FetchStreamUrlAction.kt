/*
 * Starts playback for one asset. A stored offline source is loaded directly; otherwise a stream
 * URL is requested from the profile repository and turned into an HLS or DASH source config. On
 * success the key id is written to the player state before the source is loaded. On failure the
 * player state holder moves to an error state chosen by network availability. Both paths cast the
 * view model to PlayerViewModel, so it must be one.
 */
package player

import app.components.GeneratedComponentOwner
import app.di.AppComponentImpl
import app.player.PlayerViewModel
import downloads.DownloadRepository
import app.player.ui.isHlsSource
import app1001.common.domain.model.StreamUrlResponse
import com.bitmovin.player.api.drm.WidevineConfig
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.getAndUpdate
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import logging.logNonFatal
import player.ConnectionErrorState.instance as ConnectionErrorState
import player.UnknownErrorState.instance as UnknownErrorState
import timber.log.Timber

class FetchStreamUrlAction(private val viewModel: BaseBitmovinPlayer, private val assetId: String) {
  suspend operator fun invoke() {
    // A downloaded title plays its stored stream, without the backend, as offline content.
    val downloads = ((viewModel.applicationContext as GeneratedComponentOwner).generatedComponent() as AppComponentImpl)
      .downloadRepositoryProvider.get() as DownloadRepository
    downloads.offlineSource(assetId)?.let {
      (viewModel as PlayerViewModel).mutableState.update { state -> state.copy(isOfflineContent = true) }
      viewModel.loadSource(it)
      return
    }
    viewModel.profileRepository.getStreamUrl(assetId)
      .onSuccess { response: StreamUrlResponse ->
        val media = viewModel.viewState().state.value.media
        // The type comes from the asset in the current view state, not from the response, and
        // anything not flagged as HLS is loaded as DASH.
        val type = if (media?.asset.isHlsSource) SourceType.Hls else SourceType.Dash

        // A DASH stream's Widevine configuration takes the key id its manifest declares
        // (ContentProtection default_KID); a manifest without one plays without DRM.
        val kid = if (type == SourceType.Dash && media?.asset?.drmDisabled != true) {
          @Suppress("UNCHECKED_CAST")
          withContext(Dispatchers.IO, AssetIdResolver(response.streamUrl, null) as suspend CoroutineScope.() -> String)
        } else ""
        (viewModel as PlayerViewModel).mutableState.update { it.copy(kid = kid) }
        // A non-empty kid is the only condition that attaches a Widevine config.
        viewModel.loadSource(SourceConfig(response.streamUrl, type, drmConfig = if (kid.isEmpty()) null else WidevineConfig(null)))
      }
      .onFailure { throwable ->
        with(viewModel.playerStateHolder) {
          getAndUpdate {
            // Only failures while the network is up are reported as non-fatal; offline failures
            // become a connection error.
            if (viewModel.viewState().state.value.networkAvailable) {
              logNonFatal("BaseBitmovinPlayer: Zentra configuration error", throwable)
              UnknownErrorState
            } else {
              ConnectionErrorState
            }
          }
        }
        Timber.e(throwable)
      }
  }
}
