// Stand-in for the Bitmovin Player SDK's internal loader of sources on a cast device, written for
// player.cast.session.CastSessionController; the SDK is not on the class path.
package player.cast.session

import castsource.RemoteSourceList

/** Loads sources on the cast device. */
interface RemoteSourceLoader {
    /**
     * Loads [sources] on the cast device at [playbackSpeed], playing when [wasPlaying] says so,
     * from [startTime] seconds (the source's own start when null).
     */
    fun load(sources: RemoteSourceList, playbackSpeed: Double, wasPlaying: Boolean?, startTime: Double?)
}
