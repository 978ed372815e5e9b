// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.media.video.quality.VideoQuality):
// app.player.PlayerViewModel labels a source's qualities by width/height and selects one by id.
package com.bitmovin.player.api.media.video.quality

/** One video rendition of a source. */
data class VideoQuality(
    val id: String,
    val label: String? = null,
    val bitrate: Int = 0,
    val codec: String? = null,
    val frameRate: Float = 0f,
    val width: Int = 0,
    val height: Int = 0,
)
