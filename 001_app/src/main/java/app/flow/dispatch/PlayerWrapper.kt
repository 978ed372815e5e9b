package app.flow.dispatch

/**
 * Holds the callback a player screen registered for the player's events; it is dropped (set to
 * null) when the player reports the callback is released, so nothing calls into a closed screen.
 */
class PlayerWrapper(
    var callback: Any?,
)
