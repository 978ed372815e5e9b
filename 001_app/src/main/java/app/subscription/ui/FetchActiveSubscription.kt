/*
 * Loads the active subscription once and turns the result into screen state: a found subscription
 * fills activeSubscription, items and packageCode, while an empty list or a failure shows the
 * no-subscription and subscribe items and starts watching subscriptionService.updates through
 * OperatorFlow kind 0.
 */
package app.subscription.ui

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.update
import timber.log.Timber
import util.singleItemList

/** Loads the active subscription; without one, the offer items are shown and updates are watched. */
class FetchActiveSubscription(
    private val viewModel: SubscriptionGraceViewModel
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val result = viewModel.getActiveSubscriptionUseCase.execute()
        result.onSuccess { response ->
            val empty = response.subscriptions.isEmpty()
            val subscription = response.subscriptions.firstOrNull()
            if (!empty) {
                viewModel.state.update { current ->
                    val packageCode = response.subscriptions.firstOrNull()?.packageCode ?: 0
                    current.copy(
                        activeSubscription = subscription,
                        items = singleItemList(ActiveSubscriptionItem(response.subscriptions.first().type)),
                        packageCode = packageCode
                    )
                }
            } else {
                viewModel.state.update { current ->
                    current.copy(items = listOf(NoSubscriptionItem, SubscribeItem))
                }
                // launchIn in viewModelScope keeps this watcher running until the view model is
                // cleared.
                OperatorFlow(0, viewModel.subscriptionService.updates, viewModel).launchIn(viewModel.viewModelScope)
            }
        }
        val e = result.exceptionOrNull()
        // Failure shows the same items as an empty result but also sets isLoading to false, which
        // neither success branch changes.
        if (e != null) {
            viewModel.state.update { current ->
                current.copy(items = listOf(NoSubscriptionItem, SubscribeItem), isLoading = false)
            }
            OperatorFlow(0, viewModel.subscriptionService.updates, viewModel).launchIn(viewModel.viewModelScope)
            Timber.d(e)
        }
    }
}
