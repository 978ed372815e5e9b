package usecase

import datasource.SubscriptionRepository

/**
 * Read-only subscription queries over [repository], several merged into one class. [kind] says
 * which of the merged use cases this instance is; the number is fixed at each construction site
 * and instances with different kinds are not interchangeable.
 */
class SubscriptionQuery(
    val repository: SubscriptionRepository,
    val kind: Int
)
