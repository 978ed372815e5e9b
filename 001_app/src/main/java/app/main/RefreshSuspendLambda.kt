/*
 * Asks the refresher to refresh with the view model's stored refresh request.
 */
package app.main

internal suspend fun MainViewModel.refreshContent() {
    refresher.refresh(refreshRequest)
}
