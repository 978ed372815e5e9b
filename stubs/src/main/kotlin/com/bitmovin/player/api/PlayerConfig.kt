// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api), written for this project's
// callers (player.BaseBitmovinPlayer, ads.AdManager, ads.bitmovin.AdDependencies,
// app.ads.tracking.PlayerWrapper, player.view.PlayerView, app.player.ui.PlayerHelpers).
// Only the members those files use are declared. Single-letter properties (b, j, h) are the
// names the decompiled callers read; each one is an alias of the named property beside it.
package com.bitmovin.player.api

import com.bitmovin.player.api.advertising.AdvertisingConfig
import com.bitmovin.player.api.ui.StyleConfig

/** Configuration handed to [Player.create]. */
data class PlayerConfig(
    var key: String? = null,
    var styleConfig: StyleConfig = StyleConfig(),
    var advertisingConfig: AdvertisingConfig = AdvertisingConfig(),
    var tweaksConfig: TweaksConfig = TweaksConfig(),
) {
    /** Alias of [styleConfig], read by player.view.PlayerView. */
    val b: StyleConfig get() = styleConfig

    /** Alias of [tweaksConfig], read by ads.AdManager. */
    val j: TweaksConfig get() = tweaksConfig
}

/** Less common player switches. */
data class TweaksConfig(
    /** Seconds between two [com.bitmovin.player.api.event.PlayerEvent.TimeChanged] events. */
    var timeChangedInterval: Double = 1.0,
    /** When true, ads that fall due while playback is blocked (e.g. casting) are dropped. */
    var discardAdsWhileCasting: Boolean = false,
) {
    /** Alias of [discardAdsWhileCasting], read by ads.AdManager. */
    val h: Boolean get() = discardAdsWhileCasting
}

/** How precisely a seek lands. */
enum class SeekMode {
    Fast,
    Normal,
    Accurate,
    Precise,
}
