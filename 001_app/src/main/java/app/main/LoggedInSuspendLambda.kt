/*
 * Refreshes the account and then the entitlements, and does nothing for a logged-out user.
 */
package app.main

internal suspend fun MainViewModel.refreshAccountIfLoggedIn() {
    if (!authState.stateFlow.value.isLoggedIn()) {
        return
    }
    accountRepository.refreshAccount()
    entitlementRepository.refreshEntitlements()
}
