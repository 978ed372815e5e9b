// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.event), written for this
// project's callers that subscribe to player and source events (ads.AdManager,
// app.dispatch.ActionRunnable, player.view.PlayerView, the NPAW adapter stand-in).
package com.bitmovin.player.api.event

/** Base of every player and source event. */
abstract class Event {
    /** Wall-clock time the event was created, in milliseconds. */
    val timestamp: Long = System.currentTimeMillis()

    override fun toString(): String = javaClass.name.substringAfterLast('.').replace('$', '.')
}
