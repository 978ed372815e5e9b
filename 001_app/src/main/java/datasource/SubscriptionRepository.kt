package datasource

/**
 * The user's subscriptions as the singleton graph hands them out (subscriptionRepositoryProvider).
 * SubscriptionUseCase and SubscriptionQuery are built over it; so far callers only pass it on.
 */
class SubscriptionRepository
