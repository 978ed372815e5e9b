/*
 * Clears both subscription flags on the ISP subscription state with a retrying compare-and-set,
 * then logs a remind-later analytics event.
 */
package app.main

import player.PlayerHelpers

internal fun MainViewModel.remindLater() {
    val flow = ispSubscriptionController.stateFlow
    while (true) {
        val old = flow.value
        val new = old.copy(isSubscribed = false, isRemindLater = false)
        if (flow.compareAndSet(old, new)) break
    }
    PlayerHelpers.getAnalyticsTracker().track("supercell_remind_later")
}
