package player

import app.player.ui.isHlsSource
import app1001.common.domain.model.StreamUrlResponse
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.SourceType
import kotlinx.coroutines.flow.getAndUpdate
import logging.logNonFatal
import player.ConnectionErrorState.instance as ConnectionErrorState
import player.UnknownErrorState.instance as UnknownErrorState
import timber.log.Timber

class FetchStreamUrlAction(private val viewModel: BaseBitmovinPlayer, private val assetId: String) {
  suspend operator fun invoke() {
    viewModel.profileRepository.getStreamUrl(assetId)
      .onSuccess { response: StreamUrlResponse ->
        val media = viewModel.viewState().state.value.media
        // Anything isHlsSource does not flag, including a missing media, is loaded as DASH.
        val type = if (media?.asset.isHlsSource) SourceType.Hls else SourceType.Dash

        viewModel.loadSource(SourceConfig(response.streamUrl, type))
      }
      .onFailure { throwable ->
        with(viewModel.playerStateHolder) {
          getAndUpdate {
            // Network state is read when the update runs. Offline failures become
            // ConnectionErrorState and are not reported as non-fatal.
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
