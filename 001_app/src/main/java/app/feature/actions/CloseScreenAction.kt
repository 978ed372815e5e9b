/*
 * Callback that asks the navigator to pop the back stack if needed.
 */
package app.feature.actions

import app.navigation.AppNavigator

class CloseScreenAction(
    private val router: AppNavigator,
) : () -> Unit {
    override fun invoke() {
        router.popBackStackIfNeeded()
    }
}
