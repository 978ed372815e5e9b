/*
 * Callback that forwards DispatchSignal to the wrapped listener on each call.
 */
package app.feature.actions

import listeners.ActionListener
import signals.DispatchSignal

class ActionDispatcher(
    private val dispatchAction: ActionListener,
) : () -> Unit {
    override fun invoke() {
        dispatchAction(DispatchSignal)
    }
}
