// Stand-in for a TV that receives a cast session (a Chromecast receiver and the Cast framework's
// session with it), which the Cast framework can't reach under Robolectric. A device appears, a
// session starts and ends, the media loads on it at a position and plays at its own clock
// (SystemClock.uptimeMillis, the main looper's under Robolectric), play and pause reach it, and its
// status (MediaStatus's player states) comes back to whoever listens. No video is shown.
package castdevice

import android.os.SystemClock
import java.lang.ref.WeakReference

object StandInCastDevice {
    /** MediaStatus.PLAYER_STATE_IDLE, _PLAYING and _PAUSED. */
    const val IDLE = 1
    const val PLAYING = 2
    const val PAUSED = 3

    /** The device on the network, null while none is. */
    var name: String? = null
        private set
    var isConnected = false
        private set

    /** Title and url of the media loaded on the device; null while none is. */
    var title: String? = null
        private set
    var url: String? = null
        private set

    var playerState = IDLE
        private set
    private var position = 0.0
    private var speed = 1.0
    private var since = 0L

    private val listeners = mutableListOf<WeakReference<() -> Unit>>()

    /** Playback position on the device in seconds. */
    val currentTime: Double
        get() = if (playerState == PLAYING) position + (SystemClock.uptimeMillis() - since) / 1000.0 * speed else position

    /**
     * Runs [listener] after every change of the device, the session or its playback, for as long
     * as its owner keeps [listener].
     */
    fun listen(listener: () -> Unit) {
        listeners += WeakReference(listener)
    }

    fun unlisten(listener: () -> Unit) {
        listeners.removeAll { it.get().let { held -> held == null || held === listener } }
    }

    /** A device named [deviceName] shows up on the network. */
    fun appear(deviceName: String) {
        name = deviceName
        changed()
    }

    /** A session with the device starts (the user picked it). */
    fun connect() {
        check(name != null) { "No cast device" }
        isConnected = true
        changed()
    }

    /** The session ends; the media stops. */
    fun disconnect() {
        position = currentTime
        isConnected = false
        playerState = IDLE
        title = null
        url = null
        changed()
    }

    /** Loads [mediaUrl] at [startTime] seconds, playing at [rate] when [autoplay]. */
    fun load(mediaUrl: String, mediaTitle: String, startTime: Double, autoplay: Boolean, rate: Double) {
        check(isConnected) { "No cast session" }
        url = mediaUrl
        title = mediaTitle
        position = startTime
        speed = rate
        since = SystemClock.uptimeMillis()
        playerState = if (autoplay) PLAYING else PAUSED
        changed()
    }

    fun play() {
        if (title == null || playerState == PLAYING) return
        since = SystemClock.uptimeMillis()
        playerState = PLAYING
        changed()
    }

    fun pause() {
        if (playerState != PLAYING) return
        position = currentTime
        playerState = PAUSED
        changed()
    }

    /** The device goes away and everyone stops listening (between tests). */
    fun reset() {
        if (isConnected) disconnect()
        name = null
        position = 0.0
        listeners.clear()
    }

    private fun changed() = listeners.toList().forEach { it.get()?.invoke() }
}
