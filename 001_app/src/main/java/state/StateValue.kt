package state

import kotlinx.coroutines.flow.StateFlow

/**
 * One observable value of a [State]: [flow] holds the current value and emits every change.
 * Readers take `flow.value` for the value now, or collect `flow` to follow it.
 */
interface StateValue<out T> {
    val flow: StateFlow<T>
}
