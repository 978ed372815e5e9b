// Stand-in for the Bitmovin Player SDK (com.bitmovin.player.api.Player), written for this
// project's callers: the NPAW adapters take a Player, and the player code drives one through
// load/play/pause/seek/timeShift and listens with on/off. No video is decoded: the stand-in keeps
// the state (source, playing/paused, position/duration, volume/mute, tracks, scheduled ads) and
// raises the PlayerEvents/SourceEvents a real player would, in the same order.
package com.bitmovin.player.api

import android.content.Context
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.EventListener
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import kotlin.reflect.KClass

/** A video player. */
interface Player {
    val config: PlayerConfig

    /** The loaded source, or null when nothing is loaded. */
    val source: Source?

    val isPlaying: Boolean
    val isPaused: Boolean
    val isLive: Boolean

    /** Playback position in seconds. */
    val currentTime: Double

    /** Duration of the loaded source in seconds; [Double.POSITIVE_INFINITY] for live or unknown. */
    val duration: Double

    /** Current live offset in seconds (0 = live edge, negative = behind it). */
    val timeShift: Double

    /** Largest allowed (most negative) live offset. */
    val maxTimeShift: Double

    var playbackSpeed: Float

    /** 0..100. */
    var volume: Int
    val isMuted: Boolean

    /** Ad breaks scheduled and not yet played. */
    val scheduledAds: List<AdItem>

    fun load(sourceConfig: SourceConfig)
    fun load(source: Source)
    fun unload()
    fun play()
    fun pause()
    fun seek(time: Double)
    fun timeShift(offset: Double)
    fun mute()
    fun unmute()
    fun scheduleAd(adItem: AdItem)
    fun destroy()

    fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit)
    fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit)
    fun <E : Event> off(action: (E) -> Unit)

    /** Java-style subscription; [off] with the same listener removes it. */
    fun <E : Event> on(eventClass: Class<E>, listener: EventListener<in E>) = on(eventClass.kotlin, listener::onEvent)
    fun <E : Event> off(eventClass: Class<E>, listener: EventListener<in E>) = off(eventClass.kotlin, listener::onEvent)

    /** Like [on], but the action runs for the next event only. */
    fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit)

    companion object {
        @JvmStatic
        @JvmOverloads
        fun create(context: Context, playerConfig: PlayerConfig = PlayerConfig()): Player =
            StandInPlayer(context.applicationContext ?: context, playerConfig)
    }
}
