// Stand-in for the Bitmovin Player SDK's internal source implementation; the SDK is not on the
// class path.
package sources

import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.StandInSource
import sourcecontrol.SourceController

/** A source of [config] known to the player by [id], driven by [controller]. */
class Source(
    val id: String,
    config: SourceConfig,
    val controller: SourceController,
) : com.bitmovin.player.api.source.Source by StandInSource(config)
