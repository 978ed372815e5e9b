package app.main

import kotlinx.coroutines.flow.MutableStateFlow

/** Where the main navigation is: the main screen sets [stateFlow] as its route changes. */
class NavigationStateFlow {
    val stateFlow = MutableStateFlow(NavigationState())
}

/** The main navigation's current [destination]. */
data class NavigationState(val destination: Destination = Destination())

/** A destination of the main navigation by its route, [path]. */
data class Destination(val path: String = "")
