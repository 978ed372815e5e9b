package app.main

import player.PlayerHelpers

/**
 * The tracker is looked up on each invocation, not when the lambda is defined.
 */
internal val trackFirstLaunch: () -> Unit = {
    PlayerHelpers.getAnalyticsTracker()
        .track("app_launch_first_time")
}

internal val trackMainScreen: () -> Unit = {
    PlayerHelpers.getAnalyticsTracker()
        .track("login_main_screen")
}
