package subscriptions

/** Subscription repository handed to OperatorFlow kind 9's collector. */
class SubscriptionRepository3
