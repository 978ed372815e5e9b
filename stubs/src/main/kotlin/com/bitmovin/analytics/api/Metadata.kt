// Stand-in for the Bitmovin Analytics SDK (com.bitmovin.analytics.api), written for this
// project's callers: player.BaseBitmovinPlayer builds DefaultMetadata(customUserId = ...),
// CustomData(customData1..3 = ...) and SourceMetadata(title, videoId, isLive = ..,
// customData = ..); app.cyneren.CyneRen builds SourceMetadata().
package com.bitmovin.analytics.api

/** Free-form values attached to analytics samples. */
data class CustomData(
    val customData1: String? = null,
    val customData2: String? = null,
    val customData3: String? = null,
)

/** Metadata that applies to every source of a player. */
data class DefaultMetadata(
    val cdnProvider: String? = null,
    val customUserId: String? = null,
    val customData: CustomData = CustomData(),
)

/** Metadata of one source. */
data class SourceMetadata(
    val title: String? = null,
    val videoId: String? = null,
    val cdnProvider: String? = null,
    val path: String? = null,
    val isLive: Boolean? = null,
    val customData: CustomData = CustomData(),
)
