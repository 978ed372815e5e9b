package usecase

import account.AccountRepository

/**
 * Checks on the signed-in account, read from [repository].
 */
class AccountChecker(
    val repository: AccountRepository
)
