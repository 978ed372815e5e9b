package usecase

import account.AccountRepository

/**
 * Account operations over [repository], several use cases merged into one class. [kind] says which
 * of the merged use cases this instance is; the number is fixed at each construction site and
 * instances with different kinds are not interchangeable.
 */
class AccountUseCase(
    val repository: AccountRepository,
    val kind: Int
)
