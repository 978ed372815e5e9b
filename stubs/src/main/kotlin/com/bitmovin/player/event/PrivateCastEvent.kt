// Stand-in for the Bitmovin Player SDK's internal cast events (com.bitmovin.player.event
// .PrivateCastEvent), written for player.cast.session.CastSessionController and the cast event
// handlers of CastEventAdapter; the SDK is not on the class path.
package com.bitmovin.player.event

import com.bitmovin.player.api.event.Event

/** Events of the cast session that the player raises for its own parts only. */
sealed class PrivateCastEvent : Event() {
    /** The cast session is about to end; local playback takes over again. */
    class CastStopping : PrivateCastEvent()
}
