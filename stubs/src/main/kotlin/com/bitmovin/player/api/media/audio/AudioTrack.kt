// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.media.audio), written for this
// project's callers (app.player.PlayerViewModel reads id and isDefault; PlayerWrapper and
// PlayerScreen use the type).
package com.bitmovin.player.api.media.audio

import com.bitmovin.player.api.media.Track
import java.util.UUID

/** One audio track of a source. */
data class AudioTrack(
    override val url: String? = null,
    override val label: String? = null,
    override val id: String = UUID.randomUUID().toString(),
    override val isDefault: Boolean = false,
    val language: String? = null,
) : Track
