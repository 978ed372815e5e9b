package state

/**
 * One piece of player state kept in a [StateRegistry]. The registry files it under its runtime
 * class and [id]: null for player-wide state, a source id for state that exists once per source.
 */
interface State {
    val id: String?
}
