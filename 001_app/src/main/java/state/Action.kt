package state

/**
 * A change sent to [StateRegistry.dispatch]. The registry applies the action to the state it
 * targets and then dispatches each of [children], depth-first, in list order.
 */
interface Action {
    val children: List<Action>
}
