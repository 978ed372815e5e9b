// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.analytics.AnalyticsPlayerConfig):
// player.BaseBitmovinPlayer decides with it whether an analytics collector is attached.
package com.bitmovin.player.api.analytics

import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata

sealed class AnalyticsPlayerConfig {
    /** No analytics collector for this player. */
    data object Disabled : AnalyticsPlayerConfig()

    data class Enabled(
        val analyticsConfig: AnalyticsConfig,
        val defaultMetadata: DefaultMetadata = DefaultMetadata(),
    ) : AnalyticsPlayerConfig()
}
