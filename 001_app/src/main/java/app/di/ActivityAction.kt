/*
 * A zero-argument function whose index picks one action on the wrapped activity: build a helper,
 * clear intentFlow, raise readyState, or return its view-model factory, store or creation extras.
 */
package app.di

import app.managers.ActivityComponentManager as ActivityHelper

import mobile.app.Mobile1001Activity

class ActivityAction(
    val activity: Mobile1001Activity,
    val index: Int
) : () -> Any {
    override fun invoke(): Any = when (index) {
        0 -> ActivityHelper(activity)
        1 -> {
            activity.intentFlow.value = null
            Unit
        }
        2 -> {
            val readyState = activity.readyState
            // Sets the flag to true, retrying until the compare-and-set succeeds.
            while (true) {
                val value = readyState.value
                // The cast throws if readyState ever holds a non-Boolean.
                value as Boolean
                if (readyState.compareAndSet(value, true)) break
            }
            Unit
        }
        3 -> activity.defaultViewModelProviderFactory
        4 -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }
}
