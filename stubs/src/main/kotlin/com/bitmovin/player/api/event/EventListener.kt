// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.event.EventListener): the listener
// form of Player.on/off that Java callers (player.BitmovinEventLogger) implement.
package com.bitmovin.player.api.event

fun interface EventListener<E : Event> {
    fun onEvent(event: E)
}
