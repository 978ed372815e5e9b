/*
 * Wraps one of several callbacks as a Runnable: run() switches on kind, casts target and payload
 * to the types that branch expects and uses arg as its int input. The branches cover indexed-event
 * handlers, result listeners, DRM and listener-set dispatch, activity-result delivery, a
 * SendIntentException sent back as a result Intent, a walk over listener entries, and forwarding
 * to a collector. The kind and the runtime types of target and payload must agree. A mismatch
 * surfaces as a cast failure only when run() executes, not at construction.
 */
package app.events

import activity.ActivityRegistry
import android.content.Intent
import android.content.IntentSender
import android.util.Pair
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.util.ListenerSet
import contract.ImmediateResult
import listeners.ResultListener
import listenerset.ListenerAction
import listenerset.ListenerEntry
import playback.ForwardingListener
import result.ResultCallback
import result.ResultRegistry
import source.PeriodId
import source.ResultForwarder
import java.io.Serializable
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Runs one deferred callback; [kind] picks the callback and [target], [arg] and [payload] are its inputs.
 */
class EventRunnable(
    val target: Any?,
    val arg: Int,
    val payload: Any?,
    val kind: Int,
) : Runnable {

    /**
     * Builds the same object with payload before arg, so callers can use either order; kind is
     * always last.
     */
    constructor(target: Any?, payload: Any?, arg: Int, kind: Int) : this(target, arg, payload, kind)

    override fun run() {
        when (kind) {
            0 -> {
                val event = target as IndexedEvent
                val index = event.index
                val handler = payload as IndexedEventHandler
                handler.handle(index, event.value, arg)
            }

            1 -> {
                val forwarder = target as ResultForwarder
                val listener = forwarder.listener as ResultListener
                listener.onResult(arg, payload as Serializable?)
            }

            2 -> {
                val drmListener = payload as DrmSessionEventListener?
                DrmSessionEventListener.EventDispatcher.d(
                    target as DrmSessionEventListener.EventDispatcher?,
                    drmListener,
                    arg,
                )
            }

            3 -> {
                val copyOnWriteArraySet = target as CopyOnWriteArraySet<*>
                val event = payload as ListenerSet.Event<*>?
                ListenerSet.a(copyOnWriteArraySet, arg, event)
            }

            4 -> {
                val output = (payload as ImmediateResult).value as Serializable?
                val registry: ResultRegistry = target as ActivityRegistry
                // arg is the request code; if no key is mapped to it, the result is dropped and
                // the registry is left unchanged.
                val key = registry.requestCodeToKey[arg] as String?
                if (key != null) {
                    val activityResultCallbackWrapper = registry.keyToCallback[key]
                    val callback = activityResultCallbackWrapper?.callback
                    if (callback == null) {
                        // No callback registered yet: keep the result until one is
                        registry.pendingResults.remove(key)
                        registry.parsedPendingResults.put(key, output)
                    } else {
                        @Suppress("UNCHECKED_CAST")
                        val resultCallback = callback as ResultCallback<Any?>
                        // remove() is true only if the key was launched, so each launch delivers
                        // at most once: a second run for the same key finds it gone and does
                        // nothing.
                        if (registry.launchedKeys.remove(key)) {
                            resultCallback.onResult(output)
                        }
                    }
                }
            }

            5 -> {
                val sendIntentExtra = payload as IntentSender.SendIntentException?
                val intent = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", sendIntentExtra)
                val registry = target as ActivityRegistry
                // The exception travels in the Intent extras and is delivered for request code arg
                // with result code 0.
                registry.deliverResult(arg, 0, intent)
            }

            6 -> {
                @Suppress("UNCHECKED_CAST")
                val copyOnWriteArraySet = target as CopyOnWriteArraySet<ListenerEntry>
                // CopyOnWriteArraySet iterates a snapshot, so entries that listeners add or remove
                // during this loop don't change which entries are visited.
                copyOnWriteArraySet.forEach { w ->
                    if (!w.released) {
                        // -1 means no flag is recorded; e.g. arg 3 adds 3 to each live entry's
                        // flags before its listener runs.
                        if (arg != -1) {
                            w.flags.add(arg)
                        }
                        w.iterationFinishedPending = true
                        val event = payload as ListenerAction
                        event.invoke(w.listener)
                    }
                }
            }

            else -> {
                // Any kind other than 0 to 6 lands here, so target must be a ForwardingListener
                // and payload a Pair of nullable Int and PeriodId.
                val collector = (target as ForwardingListener).owner.collector
                val m = payload as Pair<*, *>
                collector.dispatch(
                    m.first as Int?,
                    m.second as PeriodId?,
                    arg,
                )
            }
        }
    }

}
