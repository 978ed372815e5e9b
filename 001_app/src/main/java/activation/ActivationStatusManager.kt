package activation

import usecase.CategorySource
import usecase.SubscriptionQuery
import usecase.SubscriptionUseCase

/**
 * Keeps track of the subscription's activation. The two queries are named after the number
 * ServiceProvider builds them with; they share a type and are told apart by position only.
 */
class ActivationStatusManager(
    val subscriptionUseCase: SubscriptionUseCase,
    val subscriptionQuery0: SubscriptionQuery,
    val accountSource: CategorySource,
    val subscriptionQuery2: SubscriptionQuery
)
