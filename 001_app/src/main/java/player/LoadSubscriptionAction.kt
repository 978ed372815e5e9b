/*
 * Copies the ISP name of the first active subscription into the player state; a failed lookup
 * leaves the state unchanged.
 */
package player

import app.player.PlayerViewModel
import app1001.common.domain.model.subscription.Subscription
import kotlinx.coroutines.flow.update

class LoadSubscriptionAction(private val viewModel: BaseBitmovinPlayer) {
  suspend operator fun invoke() =
    viewModel.subscriptionStatus.getActiveSubscriptions().onSuccess { response ->
      val firstSubscription = response.subscriptions.firstOrNull() ?: Subscription()
      (viewModel as PlayerViewModel).mutableState.update {
        // No subscriptions, or no payment method, yields an empty ispName.
        it.copy(
          ispName = firstSubscription.paymentMethod?.ispName.orEmpty(),
        )
      }
    }
}
