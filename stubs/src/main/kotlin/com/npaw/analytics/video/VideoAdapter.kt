// Stand-in for the NPAW analytics SDK (video adapter and its builder), written for this
// project's callers: player.BaseBitmovinPlayer chains videoBuilder().setPlayerAdapter(..)
// .setAdAdapter(..).setOptions(..).build(), and PlayerViewModel / BaseBitmovinPlayer call
// videoAdapter?.destroy(). The adapter only records; nothing is reported over the network.
package com.npaw.analytics.video

import com.npaw.NpawPlugin

/** Listens to a player and records what it sees. */
interface PlayerAdapter {
    /** Names of the player events seen, oldest first. */
    val recordedEvents: List<String>
    fun attach()
    fun detach()
}

/** Listens to a player's ads and records what it sees. */
interface AdAdapter : PlayerAdapter

/** Collects the parts of a [VideoAdapter]. */
class VideoBuilder internal constructor(private val plugin: NpawPlugin) {
    private var playerAdapter: PlayerAdapter? = null
    private var adAdapter: AdAdapter? = null
    private var options: VideoOptions? = null

    fun setPlayerAdapter(adapter: PlayerAdapter): VideoBuilder = apply { playerAdapter = adapter }

    fun setAdAdapter(adapter: AdAdapter): VideoBuilder = apply { adAdapter = adapter }

    fun setOptions(options: VideoOptions): VideoBuilder = apply { this.options = options }

    fun build(): VideoAdapter =
        VideoAdapter(plugin, playerAdapter, adAdapter, options ?: VideoOptions.Builder().build()).also {
            plugin.videoAdapters.add(it)
        }
}

/** One monitored video view. */
class VideoAdapter internal constructor(
    val plugin: NpawPlugin,
    val playerAdapter: PlayerAdapter?,
    val adAdapter: AdAdapter?,
    val options: VideoOptions,
) {
    var isDestroyed: Boolean = false
        private set

    init {
        playerAdapter?.attach()
        adAdapter?.attach()
    }

    /** Stops listening; later calls do nothing. */
    fun destroy() {
        if (isDestroyed) return
        isDestroyed = true
        playerAdapter?.detach()
        adAdapter?.detach()
    }
}
