// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.media), written for this
// project's callers (app.coroutine.PlayerHelpers reads Track.d, the track id, and parses it as a
// number for Cast track matching).
package com.bitmovin.player.api.media

/** A media track (audio or subtitle) of a source. */
interface Track {
    val url: String?
    val label: String?
    val id: String
    val isDefault: Boolean

    /** Alias of [id], the name app.coroutine.PlayerHelpers reads. */
    val d: String get() = id
}
