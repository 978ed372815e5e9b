// Stand-in for Amplitude session replay's capture state and helpers (ReplayState, ViewListeners,
// TouchEventHandler, Debouncer, Sampler, MemoryState), written for this project's copy of
// com.amplitude.android.sessionreplay.SessionReplay and shaped by its calls.
package replay

import android.graphics.Point
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import com.amplitude.sessionreplay.transform.rrweb.RREvent
import curtains.OnTouchEventListener
import curtains.touchEventInterceptors
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

enum class MemoryState { LOW, OK, UNKNOWN }

/** The listeners attached to one decor view. */
class ViewListeners(
    val preDrawListener: ViewTreeObserver.OnPreDrawListener,
    val globalLayoutListener: ViewTreeObserver.OnGlobalLayoutListener,
    val touchListener: OnTouchEventListener,
    val window: Window,
)

class ReplayState {
    /** Copy-on-write, so detaching while iterating is safe. */
    val rootViews: MutableList<View> = CopyOnWriteArrayList()
    val viewListeners: MutableMap<View, ViewListeners> = ConcurrentHashMap()

    @Volatile var lastSnapshot: ViewNode? = null

    @Volatile var fullSnapshotTaken: Boolean = false

    @Volatile var screenSize: Point? = null

    /** Forgets [view] and removes the listeners attached to it. */
    fun detach(view: View) {
        rootViews.remove(view)
        val listeners = viewListeners.remove(view) ?: return
        val observer = view.viewTreeObserver
        if (observer.isAlive) {
            observer.removeOnPreDrawListener(listeners.preDrawListener)
            observer.removeOnGlobalLayoutListener(listeners.globalLayoutListener)
        }
        listeners.window.touchEventInterceptors.remove(listeners.touchListener)
    }
}

/**
 * Records touches as rrweb mouse-interaction events (source 2) on the replay root (id 2), kept in
 * [events]. The owner is the project's SessionReplay, not visible to this module.
 */
class TouchEventHandler(val sessionReplay: Any) : OnTouchEventListener {
    val events: ConcurrentLinkedQueue<RREvent> = ConcurrentLinkedQueue()

    override fun onTouchEvent(motionEvent: MotionEvent) {
        val type = when (motionEvent.actionMasked) {
            MotionEvent.ACTION_DOWN -> 7
            MotionEvent.ACTION_UP -> 9
            MotionEvent.ACTION_CANCEL -> 10
            else -> return
        }
        val data = mapOf("source" to 2, "type" to type, "id" to 2, "x" to motionEvent.rawX, "y" to motionEvent.rawY)
        events.add(RRDataEvent(3, System.currentTimeMillis(), data, events.size.toLong()))
    }
}

/** Runs only the latest request sent to [requests], [delayMs] after the first of a burst. */
class Debouncer(scope: CoroutineScope, val logger: SessionReplayLogger, delayMs: Long = 100L) {
    val requests: Channel<() -> Unit> = Channel(Channel.CONFLATED)

    init {
        scope.launch {
            for (request in requests) {
                delay(delayMs)
                val latest = requests.tryReceive().getOrNull() ?: request
                try {
                    latest()
                } catch (t: Throwable) {
                    logger.error(t) { "Debounced request failed: ${t.message}" }
                }
            }
        }
    }
}

/** Decides per session id, the same way every time, whether a session is captured. */
class Sampler(val sampleRate: Number) {
    fun isSampled(sessionId: Long): Boolean {
        val rate = sampleRate.toDouble()
        if (rate <= 0.0) return false
        if (rate >= 1.0) return true
        val bucket = Math.floorMod(java.lang.Long.hashCode(sessionId * -7046029254386353131L), 1_000_000)
        return bucket < rate * 1_000_000
    }
}
