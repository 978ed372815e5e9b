package state

import kotlin.reflect.KClass

/**
 * Holds the registered [State]s, at most one per class and id, and routes [Action]s to them.
 * [StateStore] is the implementation.
 */
interface StateRegistry {
    /** Files [state] under its runtime class and id; a second state under the same key is rejected. */
    fun register(state: State)

    /** The state registered under [stateClass] and [id], or null when there is none. */
    fun getState(stateClass: KClass<out State>, id: String?): State?

    /** Like [getState], but throws when nothing is registered under [stateClass] and [id]. */
    fun requireState(stateClass: KClass<out State>, id: String?): State

    /** Removes the state under [stateClass] and [id]; nothing happens when there is none. */
    fun unregister(stateClass: KClass<out State>, id: String?)

    /** Applies [action] to the state it targets, then its children. */
    fun dispatch(action: Action)
}
