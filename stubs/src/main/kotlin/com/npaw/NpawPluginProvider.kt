// Stand-in for the NPAW analytics SDK (com.npaw.NpawPluginProvider / NpawPlugin), written for
// this project's callers: player.BaseBitmovinPlayer (getInstance(), analyticsOptions,
// videoBuilder()) and app.callbacks2.CallbackDispatcher (getInstance(), getAnalyticsOptions()).
// Nothing is sent anywhere; the plugin keeps what it is given so tests can read it back.
package com.npaw

import com.npaw.analytics.AnalyticsOptions
import com.npaw.analytics.video.VideoAdapter
import com.npaw.analytics.video.VideoBuilder

/** Holds the one plugin instance of the app. */
object NpawPluginProvider {
    @Volatile
    private var instance: NpawPlugin? = null

    /** Creates (or replaces) the plugin instance. */
    @JvmStatic
    @JvmOverloads
    fun initialize(accountCode: String, analyticsOptions: AnalyticsOptions = AnalyticsOptions()): NpawPlugin =
        NpawPlugin(accountCode, analyticsOptions).also { instance = it }

    /** The plugin, or null before [initialize]. */
    @JvmStatic
    fun getInstance(): NpawPlugin? = instance

    /** Drops the plugin instance and the adapters it built. */
    @JvmStatic
    fun destroy() {
        instance?.videoAdapters?.forEach { it.destroy() }
        instance = null
    }
}

/** The NPAW plugin: app-wide options and a builder for per-video adapters. */
class NpawPlugin(
    val accountCode: String,
    @get:JvmName("analyticsOptionsProperty")
    val analyticsOptions: AnalyticsOptions,
) {
    /** Every adapter built so far, in build order. */
    val videoAdapters: MutableList<VideoAdapter> = mutableListOf()

    /** Same object as [analyticsOptions]; callers use both spellings. */
    fun getAnalyticsOptions(): AnalyticsOptions = analyticsOptions

    fun videoBuilder(): VideoBuilder = VideoBuilder(this)
}
