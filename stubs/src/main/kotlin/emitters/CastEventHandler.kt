// Stand-in for the Bitmovin Player SDK's internal cast event handler, which CastEventAdapter's
// classIds 8 and 9 call; the SDK is not on the class path.
package emitters

import com.bitmovin.player.event.PrivateCastEvent

/** Reacts to the cast session's events. */
fun interface CastEventHandler {
    fun handle(event: PrivateCastEvent)
}
