// Stand-in for the Bitmovin Player SDK: the working Player behind Player.create, written for this
// project's player code. Events are delivered synchronously on the calling thread. While playing,
// the position advances with the main looper's clock (SystemClock.uptimeMillis, which Robolectric
// drives) every TweaksConfig.timeChangedInterval seconds, raising TimeChanged and, at the end of a
// source with a known duration, PlaybackFinished. An http(s) source's manifest is downloaded on load
// (on the calling thread; a stored one's file is read) for its duration and tracks. A due ad break whose tag is an http(s) URL
// plays the ad the tag's document describes (AdDocument, read on the calling thread): AdBreakStarted,
// AdStarted with its duration, its progress on the same clock (handed to the SDK's own
// app.ads.tracking.QuartileTracker, whose quartiles come out as AdQuartile events), AdFinished and
// AdBreakFinished, and then the content goes on from where it stood; a document with no ad ends the
// break at once. Other breaks (a tag that is no URL, a post-roll) raise
// AdBreakStarted/AdStarted/AdFinished/AdBreakFinished at once.
package com.bitmovin.player.api

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import ads.AdEventListener
import com.bitmovin.player.api.advertising.AdDocument
import com.bitmovin.player.api.advertising.AdItem
import com.bitmovin.player.api.advertising.AdQuartile
import com.bitmovin.player.api.deficiency.PlayerErrorCode
import com.bitmovin.player.api.deficiency.SourceErrorCode
import com.bitmovin.player.api.event.Event
import com.bitmovin.player.api.event.PlayerEvent
import com.bitmovin.player.api.event.SourceEvent
import com.bitmovin.player.api.source.LoadingState
import com.bitmovin.player.api.source.Manifest
import com.bitmovin.player.api.source.Source
import com.bitmovin.player.api.source.SourceConfig
import com.bitmovin.player.api.source.StandInSource
import com.bitmovin.player.api.source.TimelineReferencePoint
import events.Action2
import events.ProgressEvent
import quartiles.Quartile
import sources.ListenerProvider
import values.ValueProvider
import kotlin.reflect.KClass
import playercore.CastRemote

internal class StandInPlayer(
    @Suppress("unused") private val context: Context,
    override val config: PlayerConfig,
) : Player {

    private class Subscription(val eventClass: KClass<*>, val action: (Any) -> Unit, val once: Boolean)

    private val subscriptions = mutableListOf<Subscription>()
    private var destroyed = false

    private var current: StandInSource? = null
    private var playing = false
    private var position = 0.0
    private var liveOffset = 0.0
    private var renderedFirstFrame = false
    private var lastTick = 0L
    private val ads = config.advertisingConfig.schedule.toMutableList()

    /** The ad playing now (the content waits), [time] its playhead in seconds. */
    private class AdRun(val item: AdItem, val ad: AdDocument) {
        var time = 0.0
        var tracker: Action2? = null
    }
    private var adRun: AdRun? = null

    /** Null off Android (no main looper): the clock then stays still. */
    private val handler: Handler? by lazy { Looper.getMainLooper()?.let { Handler(it) } }
    private val ticker = object : Runnable {
        override fun run() {
            if (!playing) return
            advanceClock()
            if (playing) handler?.postDelayed(this, tickMillis())
        }
    }

    override val source: Source?
        get() = current

    override val isPlaying: Boolean get() = remote?.isPlaying ?: playing
    override val isPaused: Boolean get() = current?.loadingState == LoadingState.Loaded && !playing
    override val isLive: Boolean get() = current?.isLive == true
    override val currentTime: Double get() = remote?.currentTime ?: position
    override val duration: Double get() = current?.duration ?: 0.0
    override val timeShift: Double get() = if (isLive) liveOffset else 0.0
    override val maxTimeShift: Double get() = if (isLive) -(current?.timeShiftWindow ?: 0.0) else 0.0

    override var playbackSpeed: Float = 1f
        set(value) {
            if (value <= 0f || value == field) return
            if (playing) advanceClock()
            val old = field
            field = value
            emit(PlayerEvent.PlaybackSpeedChanged(old, value))
        }

    override var volume: Int = 100
        set(value) {
            val clamped = value.coerceIn(0, 100)
            if (clamped == field) return
            val old = field
            field = clamped
            emit(PlayerEvent.VolumeChanged(old, clamped))
        }

    override var isMuted: Boolean = false
        private set

    override val scheduledAds: List<AdItem>
        get() = ads.toList()

    override fun load(sourceConfig: SourceConfig) = load(Source.create(sourceConfig))

    override fun load(source: Source) {
        if (destroyed) return
        unload()
        val standIn = source as? StandInSource ?: StandInSource(source.config)
        current = standIn
        standIn.eventSink = { emit(it) }
        standIn.loadingState = LoadingState.Loading
        emit(SourceEvent.Load(standIn))
        val url = standIn.config.url
        if (url.isBlank() || !(url.contains("://") || url.startsWith("/"))) {
            standIn.loadingState = LoadingState.Unloaded
            emit(SourceEvent.Error(SourceErrorCode.InvalidUrl, "Cannot load source with url '$url'"))
            current = null
            standIn.eventSink = null
            return
        }
        if (url.startsWith("http") || url.startsWith("file:")) {
            standIn.manifest = Manifest.read(url) ?: run {
                standIn.loadingState = LoadingState.Unloaded
                emit(SourceEvent.Error(SourceErrorCode.ManifestDownloadFailed, "Cannot download the manifest at '$url'"))
                current = null
                standIn.eventSink = null
                return
            }
        }
        standIn.loadingState = LoadingState.Loaded
        standIn.isActive = true
        val options = standIn.config.options
        if (standIn.isLive) {
            position = 0.0
            liveOffset = 0.0
            if (options.startOffsetTimelineReference == TimelineReferencePoint.End && options.startOffset < 0) {
                liveOffset = options.startOffset.coerceAtLeast(maxTimeShift)
            }
        } else {
            val d = standIn.duration
            position = when (options.startOffsetTimelineReference) {
                TimelineReferencePoint.End -> if (d.isFinite()) d + options.startOffset else 0.0
                else -> options.startOffset
            }.coerceIn(0.0, if (d.isFinite()) d else Double.MAX_VALUE)
        }
        emit(SourceEvent.Loaded(standIn))
        emit(SourceEvent.DurationChanged(0.0, standIn.duration))
        emit(PlayerEvent.Ready())
    }

    override fun unload() {
        val old = current ?: return
        stopClock()
        playing = false
        current = null
        position = 0.0
        liveOffset = 0.0
        renderedFirstFrame = false
        old.loadingState = LoadingState.Unloaded
        old.isActive = false
        emit(SourceEvent.Unloaded(old))
        old.eventSink = null
        adRun = null
    }

    override fun play() {
        remote?.let { return it.play() }
        val src = current ?: return
        if (playing || destroyed || src.loadingState != LoadingState.Loaded) return
        val d = duration
        if (!isLive && d.isFinite() && position >= d) {
            position = 0.0
        }
        runDueAds(fromExclusive = Double.NEGATIVE_INFINITY, to = position, includePre = true)
        emit(PlayerEvent.Play(position))
        playing = true
        emit(PlayerEvent.Playing(position))
        if (!renderedFirstFrame) {
            renderedFirstFrame = true
            emit(PlayerEvent.RenderFirstFrame())
        }
        startClock()
    }

    override fun pause() {
        remote?.let { return it.pause() }
        if (!playing) return
        advanceClock()
        if (!playing) return
        stopClock()
        playing = false
        emit(PlayerEvent.Paused(position))
    }

    override fun seek(time: Double) {
        if (current == null || isLive) return
        if (time.isNaN()) {
            emit(PlayerEvent.Error(PlayerErrorCode.InvalidState, "Cannot seek to NaN"))
            return
        }
        if (playing) advanceClock()
        val d = duration
        val target = time.coerceIn(0.0, if (d.isFinite()) d else Double.MAX_VALUE)
        emit(PlayerEvent.Seek(position, target))
        position = target
        lastTick = SystemClock.uptimeMillis()
        emit(PlayerEvent.Seeked())
    }

    override fun timeShift(offset: Double) {
        if (current == null || !isLive) return
        val target = offset.coerceIn(maxTimeShift, 0.0)
        emit(PlayerEvent.TimeShift(liveOffset, target))
        position += target - liveOffset
        liveOffset = target
        lastTick = SystemClock.uptimeMillis()
        emit(PlayerEvent.TimeShifted())
    }

    override fun mute() {
        if (isMuted) return
        isMuted = true
        emit(PlayerEvent.Muted())
    }

    override fun unmute() {
        if (!isMuted) return
        isMuted = false
        emit(PlayerEvent.Unmuted())
    }

    override fun scheduleAd(adItem: AdItem) {
        if (destroyed) return
        ads.add(adItem)
        emit(PlayerEvent.AdScheduled(ads.size))
    }

    override fun destroy() {
        if (destroyed) return
        emit(PlayerEvent.Destroy())
        unload()
        destroyed = true
        ads.clear()
        synchronized(subscriptions) { subscriptions.clear() }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : Event> on(eventClass: KClass<E>, action: (E) -> Unit) {
        synchronized(subscriptions) { subscriptions.add(Subscription(eventClass, action as (Any) -> Unit, false)) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <E : Event> next(eventClass: KClass<E>, action: (E) -> Unit) {
        synchronized(subscriptions) { subscriptions.add(Subscription(eventClass, action as (Any) -> Unit, true)) }
    }

    override fun <E : Event> off(eventClass: KClass<E>, action: (E) -> Unit) {
        synchronized(subscriptions) { subscriptions.removeAll { it.eventClass == eventClass && it.action == action } }
    }

    override fun <E : Event> off(action: (E) -> Unit) {
        synchronized(subscriptions) { subscriptions.removeAll { it.action == action } }
    }

    /** The cast device while casting (playercore.StandInCastPlayback): play, pause, isPlaying and currentTime are its. */
    internal var remote: CastRemote? = null

    /** Raises [event] as the player's own (the cast parts' events). */
    internal fun raise(event: Event) = emit(event)

    private fun emit(event: Event) {
        val targets = synchronized(subscriptions) {
            val matching = subscriptions.filter { it.eventClass.isInstance(event) }
            subscriptions.removeAll { it.once && it in matching }
            matching
        }
        for (subscription in targets) subscription.action(event)
    }

    private fun tickMillis(): Long = (config.tweaksConfig.timeChangedInterval * 1000).toLong().coerceAtLeast(10L)

    private fun startClock() {
        lastTick = SystemClock.uptimeMillis()
        handler?.removeCallbacks(ticker)
        handler?.postDelayed(ticker, tickMillis())
    }

    private fun stopClock() {
        handler?.removeCallbacks(ticker)
    }

    /** Moves the position by the time passed since the last tick and raises what that causes. */
    private fun advanceClock() {
        val now = SystemClock.uptimeMillis()
        val elapsed = (now - lastTick).coerceAtLeast(0L) / 1000.0 * playbackSpeed
        lastTick = now
        if (elapsed <= 0.0) return
        adRun?.let { run ->
            run.time = (run.time + elapsed).coerceAtMost(run.ad.duration)
            run.tracker?.onEvent(ProgressEvent(run.time))
            if (run.time >= run.ad.duration) {
                adRun = null
                emit(PlayerEvent.AdFinished(run.item.position))
                emit(PlayerEvent.AdBreakFinished(run.item.position))
            }
            return
        }
        val from = position
        val d = duration
        position = if (!isLive && d.isFinite()) (position + elapsed).coerceAtMost(d) else position + elapsed
        runDueAds(fromExclusive = from, to = position, includePre = false)
        emit(PlayerEvent.TimeChanged(position))
        if (!isLive && d.isFinite() && position >= d) finish()
    }

    private fun finish() {
        runDueAds(fromExclusive = Double.NEGATIVE_INFINITY, to = Double.POSITIVE_INFINITY, includePre = false, post = true)
        stopClock()
        playing = false
        emit(PlayerEvent.PlaybackFinished())
    }

    private fun runDueAds(fromExclusive: Double, to: Double, includePre: Boolean, post: Boolean = false) {
        if (adRun != null) return
        val due = ads.filter { item ->
            when (item.position) {
                "pre" -> includePre
                "post" -> post
                else -> item.position.toDoubleOrNull()?.let { it > fromExclusive && it <= to } ?: false
            }
        }
        for (item in due) {
            ads.remove(item)
            val source = item.sources.firstOrNull()
            val tag = source?.tag?.takeIf { it.startsWith("http") && !post }
            val ad = tag?.let { AdDocument.read(it) }
            emit(PlayerEvent.AdBreakStarted(item.position))
            if (ad != null && ad.duration > 0) {
                // The ad plays on the clock; breaks due after it wait for the next check.
                val run = AdRun(item, ad)
                adRun = run
                run.tracker = quartileTracker(run)
                emit(PlayerEvent.AdStarted(clientType = source?.type, duration = ad.duration, position = item.position))
                return
            }
            // A tag whose document holds no ad (or can't be read) ends its break without an ad.
            if (tag == null) {
                emit(PlayerEvent.AdStarted(position = item.position))
                emit(PlayerEvent.AdFinished(item.position))
            }
            emit(PlayerEvent.AdBreakFinished(item.position))
        }
    }

    /**
     * The SDK's own quartile tracker over [run] (app.ads.tracking.QuartileTracker, which the app's
     * build holds, so it is found by name): its listener raises AdQuartile events. Null without it.
     */
    private fun quartileTracker(run: AdRun): Action2? = runCatching {
        val listener = object : AdEventListener {
            override fun onProgress(position: Double) = Unit
            override fun onQuartile(quartile: Quartile) = emit(PlayerEvent.AdQuartile(AdQuartile.valueOf(quartile.name)))
        }
        Class.forName("app.ads.tracking.QuartileTracker")
            .getConstructor(ListenerProvider::class.java, ValueProvider::class.java, ValueProvider::class.java)
            .newInstance(ListenerProvider { listOf(listener) }, ValueProvider { run.time }, ValueProvider { run.ad.duration }) as Action2
    }.getOrNull()
}
