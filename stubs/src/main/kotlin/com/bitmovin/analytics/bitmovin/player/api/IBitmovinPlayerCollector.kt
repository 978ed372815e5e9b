// Stand-in for the Bitmovin Analytics SDK
// (com.bitmovin.analytics.bitmovin.player.api.IBitmovinPlayerCollector): player.BaseBitmovinPlayer
// creates one per player and attaches it. Nothing is sent to a backend: the stand-in keeps the
// samples it would send (one per player event, tagged with the user id and the source's video id).
package com.bitmovin.analytics.bitmovin.player.api

import android.content.Context
import com.bitmovin.analytics.api.AnalyticsConfig
import com.bitmovin.analytics.api.DefaultMetadata
import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.source.StandInSource

interface IBitmovinPlayerCollector {
    /** What the collector recorded: event name, custom user id, video id of the playing source. */
    data class Sample(val event: String, val customUserId: String?, val videoId: String?)

    val samples: List<Sample>
    fun attachPlayer(player: Player)
    fun detachPlayer()

    object Factory {
        /** The collectors created so far, newest last (what tests read back). */
        val created: MutableList<IBitmovinPlayerCollector> = java.util.concurrent.CopyOnWriteArrayList()

        @JvmStatic
        fun create(context: Context, config: AnalyticsConfig, defaultMetadata: DefaultMetadata): IBitmovinPlayerCollector =
            StandInCollector(config, defaultMetadata).also { created += it }
    }
}

private class StandInCollector(
    val config: AnalyticsConfig,
    val defaultMetadata: DefaultMetadata,
) : IBitmovinPlayerCollector {
    override val samples = mutableListOf<IBitmovinPlayerCollector.Sample>()
    private var player: Player? = null
    private val listener: (Event) -> Unit = { event ->
        val videoId = (player?.source as? StandInSource)?.sourceMetadata?.videoId
        synchronized(samples) {
            samples += IBitmovinPlayerCollector.Sample(event.toString(), defaultMetadata.customUserId, videoId)
        }
    }

    override fun attachPlayer(player: Player) {
        detachPlayer()
        this.player = player
        player.on(Event::class, listener)
    }

    override fun detachPlayer() {
        player?.off(Event::class, listener)
        player = null
    }
}
