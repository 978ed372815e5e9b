package usecase

import account.AccountRepository

/**
 * Account-backed sources (auth, profile, cache clearing and others) merged into one class over
 * [repository]. [kind] says which of the merged use cases this instance is; the number is fixed at
 * each construction site and instances with different kinds are not interchangeable.
 */
class CategorySource(
    val repository: AccountRepository,
    val kind: Int
)
