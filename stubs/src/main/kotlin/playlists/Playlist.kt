// Stand-in for the Bitmovin Player SDK's internal playlist, written for
// player.cast.session.CastSessionController; the SDK is not on the class path.
package playlists

import com.bitmovin.player.api.source.Source

/** The player's sources in order. */
interface Playlist {
    /** Makes [source] the current one and plays it from [startTime] seconds. */
    fun load(source: Source, startTime: Double)
}
