// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.media.subtitle), written for this
// project's callers (app.player.PlayerViewModel reads id, isDefault and language; PlayerWrapper
// and PlayerScreen use the type).
package com.bitmovin.player.api.media.subtitle

import com.bitmovin.player.api.media.Track
import java.util.UUID

/** One subtitle track of a source. */
data class SubtitleTrack(
    override val url: String? = null,
    val mimeType: String? = null,
    override val label: String? = null,
    override val id: String = UUID.randomUUID().toString(),
    override val isDefault: Boolean = false,
    val language: String? = null,
    val isForced: Boolean = false,
) : Track
