// Stand-in for the Bitmovin Player SDK's com.bitmovin.player.api.advertising.AdData (what an ad's
// VAST response says of its media file), the interface ads.bitmovin.DefaultAdData implements.
package com.bitmovin.player.api.advertising

/** The media file of an ad as its VAST response defines it; any value may be missing. */
interface AdData {
    val mimeType: String?
    val bitrate: Int?
    val minBitrate: Int?
    val maxBitrate: Int?
}
