// Stand-in for the Bitmovin Player SDK's internal event emitters (the player's and the cast
// session's), written for player.cast.session.CastSessionController; the SDK is not on the class
// path.
package emitters

import com.bitmovin.player.api.event.Event
import kotlin.reflect.KClass

/** Hands each event to the actions subscribed to its class. */
interface EventEmitter {
    /** Runs [action] with every later event of [eventClass]. */
    fun <E : Event> subscribe(eventClass: KClass<E>, action: (E) -> Any?)
}

/** The emitter of the cast session's private events. */
interface CastEventEmitter : EventEmitter
