/*
 * Hands the main-screen tracking lambda to the analytics helper for logging.
 */
package app.main

internal suspend fun MainViewModel.logMainScreenEvent() {
    analyticsHelper.logMainScreenEvent(trackMainScreen)
}
