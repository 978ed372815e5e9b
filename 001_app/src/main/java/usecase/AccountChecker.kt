package usecase

import account.AccountRepository
import app.prefetch.EnvironmentHolder
import flags.FeatureFlagStore
import repository.FeatureFlags

/**
 * Checks on the signed-in account, read from [repository]. Its grace-period alert flags are kept
 * with the user's auth data, which the graph's account repository (an EnvironmentHolder) holds.
 */
class AccountChecker(
    val repository: AccountRepository
) : FeatureFlags {
    override val store: FeatureFlagStore
        get() = FeatureFlagStore((repository as EnvironmentHolder).user)
}
