/*
 * Forwards every requirements change to each listener in OfflineContentManager.pendingListeners,
 * then stops the current downloader if one is set.
 */
package app.offline

class RequirementsDispatcher : RequirementsListener {
    override fun onRequirementsChanged(requirementsWatcher: RequirementsWatcher, reason: Int) {
        for (listener in OfflineContentManager.pendingListeners) {
            listener.onRequirementsChanged(requirementsWatcher, reason)
        }
        OfflineContentManager.downloader?.stop()
    }
}
