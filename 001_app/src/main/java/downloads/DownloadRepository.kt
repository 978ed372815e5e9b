package downloads

/**
 * Downloaded content kept on the device, as the singleton graph hands it out
 * (downloadRepositoryProvider); so far callers only pass it on.
 */
class DownloadRepository
