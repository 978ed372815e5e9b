package plans

import androidx.lifecycle.ViewModel
import usecase.SubscriptionQuery
import usecase.SubscriptionUseCase

/**
 * The subscription plans screen's view model (ServiceProvider index 23).
 */
class PlansViewModel(
    private val subscriptionUseCase: SubscriptionUseCase,
    private val subscriptionQuery: SubscriptionQuery
) : ViewModel()
