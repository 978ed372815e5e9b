package errors

import state.State

/**
 * Thrown by `state.StateStore`: a state already filed under the same class and id, a state that
 * is not registered ([message]), or an action or playback state it has no handling for.
 */
class MissingDataException(message: String? = null) : IllegalStateException(message) {
    constructor(state: State, id: String?) :
        this("A state of ${state::class.simpleName} with ID $id is already registered.")
}
