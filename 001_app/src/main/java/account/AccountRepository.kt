package account

/**
 * The signed-in account's data as the singleton graph hands it out (accountRepositoryProvider).
 * AccountUseCase, CategorySource and AccountChecker are built over it; so far callers only pass it
 * on.
 */
interface AccountRepository
