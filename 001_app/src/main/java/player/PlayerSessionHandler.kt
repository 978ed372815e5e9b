package player

import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Turns the Bitmovin player's events into [owner]'s ad and player states: ad breaks fill the ad
 * state, player and source errors end in an error state, a loaded source starts progress tracking.
 */
class PlayerSessionHandler(private val owner: BaseBitmovinPlayer) {

    fun onPlaybackEvent(event: PlayerEvent) {
        when (event) {
            is PlayerEvent.AdBreakStarted -> owner.adStateHolder.update {
                it.copy(isPlaying = true, position = event.position, currentTime = 0.0)
            }
            is PlayerEvent.AdStarted -> owner.adStateHolder.update {
                it.copy(isPlaying = true, position = event.position, currentTime = 0.0)
            }
            is PlayerEvent.AdBreakFinished -> owner.adStateHolder.update {
                it.copy(isPlaying = false, adId = "", duration = 0.0, currentTime = 0.0)
            }
            is PlayerEvent.Error -> {
                Timber.tag("bitmovin_error").d("Error code: ${event.code}, message: ${event.message}")
                owner.playerStateHolder.value = UnknownErrorState.instance
            }
            else -> Unit
        }
    }

    fun onSourceEvent(event: SourceEvent) {
        when (event) {
            is SourceEvent.Loaded -> owner.startProgressTracking()
            is SourceEvent.Error -> {
                Timber.tag("bitmovin_error").d("Source error code: ${event.code}, message: ${event.message}")
                owner.playerStateHolder.value = NotAvailableStreamErrorState.instance
            }
            else -> Unit
        }
    }
}
