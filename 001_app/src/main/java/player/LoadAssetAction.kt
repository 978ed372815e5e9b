/*
 * Loads asset data according to the current UI state. Trailers follow the user-info flow; other
 * assets check for a playable stream and then refresh the auth token. Failures are caught and
 * logged here rather than rethrown.
 */
package player

import app1001.common.domain.model.MediaAsset
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.map
import logging.logNonFatal
import timber.log.Timber

class LoadAssetAction(private val asset: MediaAsset, private val viewModel: BaseBitmovinPlayer) {
  suspend operator fun invoke() {
    try {
      val state = viewModel.uiState().stateFlow.value

      if (state.isTrailer) {
        val assetId = asset.id

        viewModel.userInfoRepository
          .observeUserInfo(assetId)
          .map { viewModel.resolveAssetProfile(assetId, it) }
          .collect { profileInfo -> viewModel.onAssetProfile(assetId, profileInfo) }
      } else {
        val media = viewModel.uiState().stateFlow.value.media

        viewModel.hasPlayableStream(media?.asset, viewModel.uiState().stateFlow.value.networkAvailable)

        viewModel.refreshAuthToken(asset.id)
      }
    } catch (e: Throwable) {
      // Failures are logged and reported, except for coroutine cancellation
      try {
        if (e !is CancellationException) {
          Timber.tag("runCatchingWithLog")
          Timber.e(e, "Error: %s", e.message)
          logNonFatal(null, e)
        }
      } catch (e1: Throwable) {
        // A failure while logging is itself reported.
        logNonFatal(null, e1)
      }
    }
  }
}
