// Stand-in for the NPAW analytics SDK (com.npaw.analytics.video.VideoOptions), written for this
// project's caller player.BaseBitmovinPlayer, which builds it with VideoOptions.Builder().build()
// and then sets the content fields as properties.
package com.npaw.analytics.video

/** Per-video content options reported with a view. */
class VideoOptions private constructor() {
    var title: String? = null
    var contentEpisodeTitle: String? = null
    var contentGenre: String? = null
    var contentSeason: String? = null
    var contentDuration: Double? = null
    var contentType: String? = null
    var contentIsLiveNoSeek: Boolean? = null
    var contentLanguage: String? = null
    var contentChannel: String? = null
    var contentId: String? = null
    var contentDrm: String? = null
    var contentPackage: String? = null
    var contentPlaybackType: String? = null

    class Builder {
        fun build(): VideoOptions = VideoOptions()
    }
}
