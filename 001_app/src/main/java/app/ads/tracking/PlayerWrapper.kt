/*
 * Wraps a StateKey and satisfies Player2 by handing almost every call to it unchanged, so
 * playback, surface, track, ad and lifecycle requests all end up on that one object. While it is
 * being built, it registers ten event handlers on the wrapped player through its own
 * addEventHandler, so those handlers are active as soon as the wrapper exists. Besides forwarding,
 * it keeps its own set of VideoAdPlayerCallback objects. dispatchAdEvent and notifyAdCallbacks fan
 * out to that set, and dispatchAdEvent then passes the event on to the wrapped player. onPause is
 * the one lifecycle call that is not forwarded.
 */
package app.ads.tracking

import adbreak.AdBreakInfo
import adplayer.VideoAdPlayerCallback
import ads.AdsConfiguration
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView
import android.view.ViewGroup
import app.dispatch2.SwitchCallback
import audio.AudioQualityAction
import com.bitmovin.player.api.PlayerConfig
import com.bitmovin.player.api.media.audio.AudioTrack
import com.bitmovin.player.api.media.subtitle.SubtitleTrack
import config.Settings
import event.EventListener
import event.PauseEvent
import event.PlayEvent
import event.PlayerErrorEvent
import event.PlayerPausedEvent
import event.PlayingEvent
import event.SourceErrorEvent
import event.SourceLoadedEvent
import event.StallEndedEvent
import event.StallStartedEvent
import event.TimeChangedEvent
import kotlin.reflect.KClass
import media.StreamInfo
import model.AdEvent
import player.Player2
import source.Source
import thumbnail.Thumbnail
import util.PlayerExtensions
import volume.VolumeAction

/**
 * The class is final, so no subclass can override the forwarding methods that init calls before
 * the subclass is built. player is a constructor property, so it is already set when init runs.
 */
internal class PlayerWrapper(private val player: StateKey) : Player2 {
    /**
     * Kept as a read-only Set that is replaced on every add, so a forEach already running keeps
     * walking its own snapshot.
     */
    private var videoAdPlayerCallbacks: Set<VideoAdPlayerCallback> = emptySet()
    /**
     * Starts true and is set to true again as the last step of dispatchAdEvent.
     */
    private var ready = true

    /**
     * Built from three accessor objects, each given this wrapper plus a property name and a JVM
     * getter descriptor. The last two spell out getCurrentTime and getDuration below, where the
     * trailing D marks a double return.
     */
    private val propertyAccessors: QuartileTracker =
        QuartileTracker(
            VolumeAction(0, 1, PlayerWrapper::class.java, this, "videoAdPlayerCallbacks", "getVideoAdPlayerCallbacks()Ljava/util/Set;"),
            AudioQualityAction(0, 3, PlayerWrapper::class.java, this, "currentTime", "getCurrentTime()D"),
            AudioQualityAction(0, 4, PlayerWrapper::class.java, this, "duration", "getDuration()D")
        )

    /**
     * Each handler is built from this wrapper plus a method name and its JVM descriptor. It is
     * attached through addEventHandler, which forwards to player, so the registration lands on the
     * wrapped player. Five use SwitchCallback and five use EventForwarder.
     */
    init {
        addEventHandler(PlayerErrorEvent::class, SwitchCallback(1, this, PlayerWrapper::class.java, "onPlayerError", "onPlayerError(Lcom/bitmovin/player/api/event/PlayerEvent\$Error;)V", 0, 26))
        addEventHandler(PlayerPausedEvent::class, SwitchCallback(1, this, PlayerWrapper::class.java, "onPaused", "onPaused(Lcom/bitmovin/player/api/event/PlayerEvent\$Paused;)V", 0, 27))
        addEventHandler(PlayEvent::class, SwitchCallback(1, this, PlayerWrapper::class.java, "onPlay", "onPlay(Lcom/bitmovin/player/api/event/PlayerEvent\$Play;)V", 0, 28))
        addEventHandler(PlayingEvent::class, SwitchCallback(1, this, PlayerWrapper::class.java, "onPlaying", "onPlaying(Lcom/bitmovin/player/api/event/PlayerEvent\$Playing;)V", 0, 29))
        addEventHandler(PauseEvent::class, EventForwarder(1, this, PlayerWrapper::class.java, "onPlaybackFinished", "onPlaybackFinished(Lcom/bitmovin/player/api/event/PlayerEvent\$PlaybackFinished;)V", 0, 0))
        addEventHandler(SourceLoadedEvent::class, EventForwarder(1, this, PlayerWrapper::class.java, "onSourceLoaded", "onSourceLoaded(Lcom/bitmovin/player/api/event/SourceEvent\$Loaded;)V", 0, 1))
        addEventHandler(SourceErrorEvent::class, EventForwarder(1, this, PlayerWrapper::class.java, "onSourceError", "onSourceError(Lcom/bitmovin/player/api/event/SourceEvent\$Error;)V", 0, 2))
        addEventHandler(TimeChangedEvent::class, EventForwarder(1, this, PlayerWrapper::class.java, "onTimeChanged", "onTimeChanged(Lcom/bitmovin/player/api/event/PlayerEvent\$TimeChanged;)V", 0, 3))
        addEventHandler(StallStartedEvent::class, EventForwarder(1, this, PlayerWrapper::class.java, "onStallStarted", "onStallStarted(Lcom/bitmovin/player/api/event/PlayerEvent\$StallStarted;)V", 0, 4))
        addEventHandler(StallEndedEvent::class, SwitchCallback(1, this, PlayerWrapper::class.java, "onStallEnded", "onStallEnded(Lcom/bitmovin/player/api/event/PlayerEvent\$StallEnded;)V", 0, 25))
    }

    /**
     * The wrapper keeps no list of its own handlers, so whatever matching rule decides what gets
     * removed belongs to player.
     */
    override fun removeEventHandler(eventClass: KClass<*>, action: Function1<Any?, Unit>) {
        player.removeEventHandler(eventClass, action)
    }

    override fun addEventHandler(eventClass: KClass<*>, action: Function1<Any?, Unit>) {
        player.addEventHandler(eventClass, action)
    }

    override fun addPlayerListener(clazz: Class<*>, eventListener: EventListener) {
        player.addPlayerListener(clazz, eventListener)
    }

    override fun setRepeatMode(mode: Int) {
        player.setRepeatMode(mode)
    }

    override fun setTextureView(view: TextureView) {
        player.setTextureView(view)
    }

    /**
     * Unlike addPlayerListener, removal goes through PlayerExtensions with player passed as an
     * argument, not through a direct call on player.
     */
    override fun removePlayerListener(clazz: Class<*>, eventListener: EventListener) {
        PlayerExtensions.removePlayerListener(player, clazz, eventListener)
    }

    override fun selectQuality(qualityId: String) {
        player.selectQuality(qualityId)
    }

    override fun unload() {
        player.unload()
    }

    override fun selectAudioTrack(trackId: String) {
        player.selectAudioTrack(trackId)
    }

    override fun attachView(group: ViewGroup) {
        player.attachView(group)
    }

    override fun getSubtitleTrack(): SubtitleTrack {
        return player.getSubtitleTrack()
    }

    override fun selectVideoQuality(qualityId: String) {
        player.selectVideoQuality(qualityId)
    }

    override fun getAvailableQualities(): List<*> {
        return player.getAvailableQualities()
    }

    override fun addAction(action: Function1<Any?, Unit>) {
        player.addAction(action)
    }

    /**
     * Order matters: each registered callback gets only adEvent.payload, then player gets the
     * whole event, then ready is set. If a callback throws, the exception escapes forEach, so
     * player never sees the event and ready keeps its old value.
     */
    fun dispatchAdEvent(adEvent: AdEvent) {
        videoAdPlayerCallbacks.forEach { it.onAdEvent(adEvent.payload) }
        player.handleAdEvent(adEvent)
        ready = true
    }

    /**
     * Set.plus ignores a callback equal to one already held, so adding the same callback twice
     * still gives one notification per event.
     */
    fun addVideoAdPlayerCallback(videoAdPlayerCallback: VideoAdPlayerCallback) {
        videoAdPlayerCallbacks = videoAdPlayerCallbacks + videoAdPlayerCallback
    }

    /**
     * Callbacks are called in the order they were added, since Set.plus keeps insertion order.
     * With none registered, nothing happens, and player is not involved either way.
     */
    fun notifyAdCallbacks() {
        videoAdPlayerCallbacks.forEach { it.onNotify() }
    }

    /**
     * Like removePlayerListener, this goes through PlayerExtensions, but it takes no class
     * argument.
     */
    fun removeEventListener(eventListener: EventListener) {
        PlayerExtensions.removeEventListener(player, eventListener)
    }

    /**
     * Always passes false; nothing in this class turns autoplay back on.
     */
    fun disableAutoplay() {
        player.setAutoplay(false)
    }

    override fun isLoaded(): Boolean {
        return player.isLoaded()
    }

    override fun getAdsConfiguration(): AdsConfiguration {
        return player.getAdsConfiguration()
    }

    override fun reset() {
        player.reset()
    }

    override fun getStreamInfo(): StreamInfo {
        return player.getStreamInfo()
    }

    override fun destroy() {
        player.destroy()
    }

    override fun isAdPlaying(): Boolean {
        return player.isAdPlaying()
    }

    override fun getAdProgress(): AdBreakInfo {
        return player.getAdProgress()
    }

    override fun skipAd() {
        player.skipAd()
    }

    override fun getVolumeLevel(): Int {
        return player.getVolumeLevel()
    }

    override fun getAdBreaks(): List<*> {
        return player.getAdBreaks()
    }

    override fun isLive(): Boolean {
        return player.isLive()
    }

    override fun isPaused(): Boolean {
        return player.isPaused()
    }

    override fun isPlaying(): Boolean {
        return player.isPlaying()
    }

    override fun getPlayerConfig(): PlayerConfig {
        return player.getPlayerConfig()
    }

    override fun getSettings(): Settings {
        return player.getSettings()
    }

    override fun isMuted(): Boolean {
        return player.isMuted()
    }

    override fun setSurface(surface: Surface) {
        player.setSurface(surface)
    }

    override fun clearSurface() {
        player.clearSurface()
    }

    override fun getAudioTrack(): AudioTrack {
        return player.getAudioTrack()
    }

    /**
     * Left empty, so a lifecycle pause never reaches player, while onResume, onStart and onStop
     * do.
     */
    override fun onPause() {
        // empty
    }

    override fun onResume() {
        player.onResume()
    }

    override fun onStart() {
        player.onStart()
    }

    override fun onStop() {
        player.onStop()
    }

    override fun setSurfaceHolder(holder: SurfaceHolder) {
        player.setSurfaceHolder(holder)
    }

    override fun pause() {
        player.pause()
    }

    override fun play() {
        player.play()
    }

    override fun isBuffering(): Boolean {
        return player.isBuffering()
    }

    override fun getCurrentAdBreak(): AdBreakInfo {
        return player.getCurrentAdBreak()
    }

    override fun resetAds() {
        player.resetAds()
    }

    /**
     * Read live from player on every call, with nothing cached here. propertyAccessors names this
     * method by the descriptor getCurrentTime()D.
     */
    override fun getCurrentTime(): Double {
        return player.getCurrentTime()
    }

    /**
     * Also named in propertyAccessors, as getDuration()D, so renaming this method or changing its
     * return type leaves that string out of step.
     */
    override fun getDuration(): Double {
        return player.getDuration()
    }

    override fun getMaxTimeShift(): Double {
        return player.getMaxTimeShift()
    }

    override fun getPlaybackSpeed(): Float {
        return player.getPlaybackSpeed()
    }

    override fun getSource(): Source {
        return player.getSource()
    }

    override fun getTimeShift(): Double {
        return player.getTimeShift()
    }

    override fun getVolume(): Int {
        return player.getVolume()
    }

    override fun selectLanguage(language: String) {
        player.selectLanguage(language)
    }

    /**
     * offset passes through unchanged; the wrapper checks it against neither getTimeShift nor
     * getMaxTimeShift.
     */
    override fun timeShift(offset: Double) {
        player.timeShift(offset)
    }

    override fun setSize(width: Int, height: Int) {
        player.setSize(width, height)
    }

    override fun isAdBreakActive(): Boolean {
        return player.isAdBreakActive()
    }

    /**
     * The wrapper keeps no record of this handler, so when it is dropped is up to player.
     */
    override fun addOneTimeEventHandler(eventClass: KClass<*>, action: Function1<Any?, Unit>) {
        player.addOneTimeEventHandler(eventClass, action)
    }

    override fun getAdMetadata(): StreamInfo {
        return player.getAdMetadata()
    }

    override fun getThumbnailAt(time: Double): Thumbnail {
        return player.getThumbnailAt(time)
    }

    override fun getChapters(): List<*> {
        return player.getChapters()
    }

    /**
     * time passes through unchanged; the wrapper does no clamping against getDuration.
     */
    override fun seek(time: Double) {
        player.seek(time)
    }

    override fun setPlaybackSpeed(speed: Float) {
        player.setPlaybackSpeed(speed)
    }
}
