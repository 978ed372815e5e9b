// Stand-in for the Bitmovin Player SDK's internal track constants; the SDK is not on the class
// path.
package tracks

import com.bitmovin.player.api.media.subtitle.SubtitleTrack

object TrackConstants {
    /** The subtitle entry that turns subtitles off; it never matches a cast media track. */
    val excludedTrack: SubtitleTrack = SubtitleTrack(label = "off", id = "bitmovin-off")
}
