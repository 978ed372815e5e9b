/*
 * Defines two no-argument lambdas that each send one fixed event name to the player analytics
 * client when invoked.
 */
package app.main

import analytics.AnalyticsClient
import analytics.AnalyticsEvent

internal val trackFirstLaunch: () -> Unit = {
    AnalyticsClient.get(AnalyticsEvent.PLAYER)
        .track("app_launch_first_time")
}

internal val trackMainScreen: () -> Unit = {
    AnalyticsClient.get(AnalyticsEvent.PLAYER)
        .track("login_main_screen")
}
