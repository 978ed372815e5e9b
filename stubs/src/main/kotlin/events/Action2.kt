// Stand-in for the Bitmovin Player SDK's internal ad-player events (the SDK is not on the class
// path): the members app.ads.tracking.QuartileTracker names. The stand-in player hands its ad
// progress to such a tracker as ProgressEvents.
package events

/** An event of the ad player. */
interface PlayerEvent

/** The ad's playhead reached [position] seconds. */
class ProgressEvent(val position: Double) : PlayerEvent

/** A handler of ad-player events. */
interface Action2 {
    fun onEvent(event: PlayerEvent)
}
