// Stand-in for the Bitmovin Player SDK's internal ad-event listener (the SDK is not on the class
// path): what app.ads.tracking.QuartileTracker tells the listeners of an ad it tracks.
package ads

import quartiles.Quartile

interface AdEventListener {
    /** The ad's playhead, in seconds. */
    fun onProgress(position: Double)

    /** The ad passed [quartile]. */
    fun onQuartile(quartile: Quartile)
}
