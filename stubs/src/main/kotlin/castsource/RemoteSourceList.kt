// Stand-in for the Bitmovin Player SDK's internal list of sources sent to a cast device, written
// for player.cast.session.CastSessionController; the SDK is not on the class path.
package castsource

import com.bitmovin.player.api.source.Source

/** The player's [sources], in playlist order, as the cast device loads them. */
class RemoteSourceList(val sources: List<Source>)
