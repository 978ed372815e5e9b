package app.main

/** App-wide switches the main navigation reads. */
data class GeneralState(val enableOfflineDownloads: Boolean = false)
