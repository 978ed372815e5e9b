/*
 * Collects the store's value through a snapshot flow, which emits on each change, into a
 * SubscriptionGraceViewModel built from the state and cast adapter.
 */
package app.pager

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import player.cast.session.CastEventAdapter
import store.Store

class PagerEffectCollector(
    private val store: Store,
    private val state: MutableState<*>,
    private val source: CastEventAdapter
) {
    /**
     * Suspends until the caller's coroutine is cancelled.
     */
    suspend operator fun invoke() {
        snapshotFlow { store.value }
            .collect(SubscriptionGraceViewModel(state, source))
    }
}
