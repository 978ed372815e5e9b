/*
 * Shared NavOptions builders: each navigates single-top and pops back to a named route
 * inclusively, so that route's existing entry is also removed.
 */
package app.navigation2

import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder

object NavigationOptions {

    val popUpToSplash: PopUpToBuilder.() -> Unit = {
        inclusive = true
    }

    val navigateToSplash: NavOptionsBuilder.() -> Unit = {
        launchSingleTop = true
        popUpTo("splash", popUpToSplash)
    }

    val popUpToMain: PopUpToBuilder.() -> Unit = {
        inclusive = true
    }

    val navigateToMain: NavOptionsBuilder.() -> Unit = {
        launchSingleTop = true
        popUpTo("main", popUpToMain)
    }
}
