/*
 * Hands the first-launch tracking lambda to the analytics helper's logAppLaunchIfFirst.
 */
package app.main

internal suspend fun MainViewModel.logAppLaunchFirstTime() {
    analyticsHelper.logAppLaunchIfFirst(trackFirstLaunch)
}
