package features

import usecase.CategorySource

/**
 * The account features shown to the user, read from the profile source ([profileSource]) and the
 * account source ([accountSource]).
 */
class AccountFeatureSet(
    val profileSource: CategorySource,
    val accountSource: CategorySource
)
