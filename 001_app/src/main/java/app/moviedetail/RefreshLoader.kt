package app.moviedetail

// Turns off the Wi-Fi only download preference and closes the mobile data dialog.
internal suspend fun MovieDetailViewModel.refreshLoader() {
    // With the preference off, later Wi-Fi download checks no longer show the dialog.
    profileProvider.setDownloadOnlyOnWifi(false)
    hideDownloadDialog()
}
