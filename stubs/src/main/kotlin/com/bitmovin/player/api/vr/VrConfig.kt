// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.vr), written for this project's
// caller player.view.PlayerView, which reads SourceConfig.k (the VR config) and its field a.
package com.bitmovin.player.api.vr

/** Kind of 360/VR content a source holds. */
enum class VrContentType {
    None,
    SinglePanorama,
    TopAndBottom,
    SideBySide,
}

/** VR settings of one source. */
data class VrConfig(
    var contentType: VrContentType = VrContentType.None,
) {
    /** Alias of [contentType], read by player.view.PlayerView. */
    val a: VrContentType get() = contentType
}
