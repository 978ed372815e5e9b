// Stand-in for the NPAW Bitmovin adapters (com.npaw.bitmovin), written for this project's caller
// player.BaseBitmovinPlayer: BitmovinAdapter(player) and BitmovinAdAdapter(player). They listen to
// the Bitmovin Player stand-in while attached and record the events they see.
package com.npaw.bitmovin

import com.bitmovin.player.api.Player
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.npaw.analytics.video.AdAdapter
import com.npaw.analytics.video.PlayerAdapter
import kotlin.reflect.KClass

/** Shared recording logic of the two adapters. */
abstract class RecordingBitmovinAdapter internal constructor(
    val player: Player,
    private val eventClasses: List<KClass<out Event>>,
) : PlayerAdapter {
    private val events = mutableListOf<String>()
    private val listener: (Event) -> Unit = { event -> synchronized(events) { events.add(event.toString()) } }
    private var attached = false

    override val recordedEvents: List<String>
        get() = synchronized(events) { events.toList() }

    override fun attach() {
        if (attached) return
        attached = true
        eventClasses.forEach { player.on(it, listener) }
    }

    override fun detach() {
        if (!attached) return
        attached = false
        eventClasses.forEach { player.off(it, listener) }
    }
}

/** Reports content playback of a Bitmovin player. */
class BitmovinAdapter(player: Player) : RecordingBitmovinAdapter(
    player,
    listOf(
        SourceEvent.Loaded::class,
        SourceEvent.Error::class,
        PlayerEvent.Play::class,
        PlayerEvent.Playing::class,
        PlayerEvent.Paused::class,
        PlayerEvent.Seek::class,
        PlayerEvent.Seeked::class,
        PlayerEvent.StallStarted::class,
        PlayerEvent.StallEnded::class,
        PlayerEvent.PlaybackFinished::class,
        PlayerEvent.Error::class,
    ),
)

/** Reports ad playback of a Bitmovin player. */
class BitmovinAdAdapter(player: Player) : RecordingBitmovinAdapter(
    player,
    listOf(
        PlayerEvent.AdBreakStarted::class,
        PlayerEvent.AdStarted::class,
        PlayerEvent.AdFinished::class,
        PlayerEvent.AdBreakFinished::class,
    ),
), AdAdapter
