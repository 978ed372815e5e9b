package player

import app.player.PlayerViewModel
import app1001.common.domain.model.subscription.Subscription
import kotlinx.coroutines.flow.update

class LoadSubscriptionAction(private val viewModel: BaseBitmovinPlayer) {
  suspend operator fun invoke() =
    viewModel.subscriptionStatus.getActiveSubscription().onSuccess { response ->
      val firstSubscription = response.subscriptions.firstOrNull() ?: Subscription()
      (viewModel as PlayerViewModel).mutableUiState.update {
        it.copy(
          mobileIspName = firstSubscription.paymentMethod?.ispName.orEmpty(),
        )
      }
    }
}
