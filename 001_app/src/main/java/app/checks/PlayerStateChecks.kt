package app.checks

import player.LoadingState
import player.PlayerState

/** Questions asked of a player state before reacting to the player's events. */
object PlayerStateChecks {
    /**
     * True while the content is still loading: play and pause events raised by the player then are
     * its own start-up, not the viewer's, and are not acted on.
     */
    fun isPending(state: PlayerState): Boolean = state is LoadingState
}
