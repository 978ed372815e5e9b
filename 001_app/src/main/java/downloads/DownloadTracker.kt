package downloads

/**
 * Progress of running downloads, as the singleton graph hands it out (downloadTrackerProvider); so
 * far callers only pass it on.
 */
class DownloadTracker
