/*
 * Callback that asks the navigator to restore deep-link navigation.
 */
package app.feature.actions

import app.navigation.AppNavigator

class FinishRestoreAction(
    private val router: AppNavigator,
) : () -> Unit {
    override fun invoke() {
        router.restoreDeepLinkNavigation()
    }
}
