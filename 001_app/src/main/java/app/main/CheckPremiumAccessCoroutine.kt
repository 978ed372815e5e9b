/*
 * Decides what happens when premium media is requested, by first syncing the subscription and then
 * reading the view model's premium level. If the sync succeeds, the media opens, or a free user is
 * sent the subscription flow, or the UI state records a restriction. If the sync fails, the
 * network type decides between refreshing content and sending the subscription flow, and the error
 * is logged.
 */
package app.main

import app1001.common.domain.model.Media
import app1001.common.domain.model.isp.RestrictionType
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.canPlay
import app1001.common.domain.model.subscription.isFree
import app.player2.OpenMedia
import app.connectivity.NetworkStates as NoConnection
import kotlinx.coroutines.flow.update
import timber.log.Timber

class CheckPremiumAccessCoroutine(
    private val viewModel: MainViewModel,
    private val type: PremiumContentType,
    private val media: Media
) {
    suspend operator fun invoke() {
        val subscriptionResult = viewModel.syncUseCase()
        subscriptionResult.onSuccess { _ ->
            val level = viewModel.premiumContentType.value
            when {
                canPlay(level, type) ->
                    viewModel.sendEvent(OpenMedia(media))

                isFree(level) ->
                    viewModel.sendTo(
                        viewModel.effectChannel,
                        SubscriptionAccessFlow(false, media.asset.id)
                    )

                else ->
                    viewModel.uiState.update {
                        // The restriction comes from the media's own premium type, not from the
                        // requested type.
                        it.copy(restrictionType = RestrictionType.valueFor(media.asset.premiumContentType))
                    }
            }
        }
        // This is checked separately from onSuccess, so the two branches are independent checks on
        // the same result.
        subscriptionResult.exceptionOrNull()?.let {
            when (viewModel.connectivityManager.resolveNetworkType(viewModel.connectivityManager.connectivityManager)) {
                is NoConnection -> viewModel.refreshContent()
                else -> {
                    viewModel.sendTo(
                        viewModel.effectChannel,
                        SubscriptionAccessFlow(false, media.asset.id)
                    )
                }
            }
            Timber.d(it)
        }
    }
}
