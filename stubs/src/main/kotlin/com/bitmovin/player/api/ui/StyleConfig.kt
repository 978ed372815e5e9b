// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.ui), written for this project's
// callers (player.BaseBitmovinPlayer, player.view.PlayerView). Single-letter properties (a..f)
// are the names the decompiled PlayerView reads; each aliases the named property beside it.
package com.bitmovin.player.api.ui

/** How the video is fitted into its view. */
enum class ScalingMode {
    Fit,
    Stretch,
    Zoom,
}

/** Look of the player UI. */
data class StyleConfig(
    var isUiEnabled: Boolean = true,
    var playerUiCss: String = "file:///android_asset/bitmovinplayer-ui.css",
    var supplementalPlayerUiCss: String = "",
    var playerUiJs: String = "file:///android_asset/bitmovinplayer-ui.js",
    var hideFirstFrame: Boolean = false,
    var scalingMode: ScalingMode = ScalingMode.Fit,
) {
    val a: Boolean get() = isUiEnabled
    val b: String get() = playerUiCss
    val c: String get() = supplementalPlayerUiCss
    val d: String get() = playerUiJs
    val e: Boolean get() = hideFirstFrame
    val f: ScalingMode get() = scalingMode
}
