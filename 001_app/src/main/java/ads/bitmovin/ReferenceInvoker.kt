/*
 * Routes one-argument callbacks to their handlers by an integer index fixed at construction. Each
 * branch casts the argument to the event type it expects and casts the stored receiver to its
 * owner type. A mismatch in either cast throws ClassCastException. Indices 0 to 2 drive AdManager,
 * 4 handles ad clicks through AdEventRefs, 5 and 6 drive the request and submission view models,
 * and the rest feed a Y6.e_2 player adapter.
 */
package ads.bitmovin

import F7.H0_2
import F7.K0_2
import F7.N0_2
import F7.R0_2
import F7.T_2
import F7.X0_2
import F7.X_2
import F7.Y_2
import F7.Z_2
import F7.a0_2
import F7.e0_2
import F7.f0_2
import F7.i0_2
import F7.j0_2
import F7.k0_2
import F7.o0_2
import F7.w0_2

import android.util.Log

import androidx.lifecycle.W_2

import com.bitmovin.player.api.advertising.AdvertisingConfig

import io.sentry.android.core.SentryLogcatAdapter

import kotlin.jvm.internal.i_2

import request.RequestEvent
import request.RequestTask
import request.RequestViewModel

import submission.SubmissionEvent
import submission.SubmissionTask
import submission.SubmissionViewModel

import xd.k_2

/**
 * The index must match the receiver and the callback it was registered for, because the name and
 * signature strings passed to i_2 play no part in dispatch.
 */
class ReferenceInvoker(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val index: Int,
) : i_2(arity, flags, owner, receiver, name, signature), k_2<Any?, Any?> {
    /**
     * Index 3 returns true, and every other branch returns Unit.
     */
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> {
                p1 as Y_2
                AdManager.onPlaybackFinished(receiver as AdManager)
            }

            1 -> {
                val event = p1 as C7.c_2
                val adManager = receiver as AdManager
                AdManager.onAdPlaybackError(adManager, event)
            }

            2 -> {
                p1 as Z_2
                val adManager = receiver as AdManager
                AdManager.onPlaying(adManager)
            }

            // The argument and receiver are only type-checked, and AdvertisingConfig.CREATOR is
            // read without its value being used.
            3 -> {
                p1 as w7.b_2
                receiver as androidx.core.view.i_2
                AdvertisingConfig.CREATOR
                return true
            }

            4 -> {
                val clickedAd = p1 as b9.m_2
                val eventEmitter = receiver as AdEventRefs
                // If either weak reference has been cleared, the click is dropped without logging.
                val currentConsumer = eventEmitter.consumerRef.get() ?: return Unit
                val currentEventEmitter = eventEmitter.emitterRef.get() ?: return Unit

                // The click counts only when the consumer's current ad has the same id as the
                // clicked ad.
                val isAdActive = currentConsumer.c?.id == clickedAd.id
                if (!isAdActive) {
                    n.d_2.b(currentEventEmitter, "Clicked ad ${clickedAd.id} is not active")
                } else {
                    // An active click is passed to the consumer first and then emitted with the
                    // ad's f() value.
                    currentConsumer.a(n9.a_2(clickedAd))
                    currentEventEmitter.O(F7.g_2(clickedAd.f()))
                }
            }

            5 -> {
                val event = p1 as RequestEvent
                val eventSink = receiver as RequestViewModel
                // onEventReceived runs before the task is built from the event's first, second and
                // third values and passed to Te.J_2.F with the view model's W_2.k scope.
                eventSink.onEventReceived()
                Te.J_2.F(W_2.k(eventSink), null, null, RequestTask(eventSink, event.first, event.second, event.third, null), 3)
            }

            6 -> {
                val event = p1 as SubmissionEvent
                val eventSink = receiver as SubmissionViewModel
                // This follows the same order as index 5, but the task takes only the event's
                // value.
                eventSink.onEventReceived()
                Te.J_2.F(W_2.k(eventSink), null, null, SubmissionTask(eventSink, event.value, null), 3)
            }

            7 -> {
                p1 as Y_2
                Y6.e_2.l(receiver as Y6.e_2)
            }

            8 -> {
                val event = p1 as o0_2
                Y6.e_2.t(receiver as Y6.e_2, event)
            }

            9 -> {
                val event = p1 as F7.q_2
                Y6.e_2.h(receiver as Y6.e_2, event)
            }

            10 -> {
                val event = p1 as F7.E_2
                val receiverObj = receiver as Y6.e_2
                // Adds event.b to the adapter's running m total; any exception is logged under the
                // adapter tag and does not propagate.
                try {
                    receiverObj.m = receiverObj.m + event.b
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("BitmovinPlayerAdapter", e.message, e)
                }
            }

            11 -> {
                val event = p1 as R0_2
                Y6.e_2.x(receiver as Y6.e_2, event)
            }

            12 -> {
                p1 as w0_2
                Y6.e_2.u(receiver as Y6.e_2)
            }

            13 -> {
                val event = p1 as H0_2
                Y6.e_2.v(receiver as Y6.e_2, event)
            }

            14 -> {
                p1 as F7.C_2
                Y6.e_2.i(receiver as Y6.e_2)
            }

            15 -> {
                val event = p1 as F7.G_2
                val receiverObj = receiver as Y6.e_2
                // The debug line is written only when s7.e_2.a is DEBUG; the event is then mapped
                // by Vg.l.A and passed to B.
                if (s7.e_2.a == W6.a_2.DEBUG) Log.d("BitmovinPlayerAdapter", "onPlayerError")
                val error = Vg.l.A(event)
                receiverObj.B(error)
            }

            16 -> {
                val event = p1 as K0_2
                val receiverObj = receiver as Y6.e_2
                if (s7.e_2.a == W6.a_2.DEBUG) Log.d("BitmovinPlayerAdapter", "onSourceError")
                val error = Vg.l.A(event)
                receiverObj.B(error)
            }

            17 -> {
                p1 as N0_2
                val receiverObj = receiver as Y6.e_2
                if (s7.e_2.a == W6.a_2.DEBUG) Log.d("BitmovinPlayerAdapter", "On Source Loaded")
                // Clearing n is the only state change when the source has loaded.
                receiverObj.n = false
            }

            18 -> {
                p1 as F7.f_2
                val receiverObj = receiver as Y6.e_2
                try {
                    val bWatcher = receiverObj.b
                    val currentPlayheadTimeMilliseconds = receiverObj.z()
                    // Reports the current playhead time to the watcher with r7.j_2.d, then zeroes
                    // the watcher's k; a failure in either step is logged under the adapter tag.
                    bWatcher.d(r7.j_2.d, currentPlayheadTimeMilliseconds)
                    bWatcher.k = 0L
                } catch (e: Exception) {
                    SentryLogcatAdapter.e("BitmovinPlayerAdapter", e.message, e)
                }
            }

            19 -> {
                p1 as F7.e_2
                Y6.e_2.g(receiver as Y6.e_2)
            }

            20 -> {
                p1 as k0_2
                Y6.e_2.s(receiver as Y6.e_2)
            }

            21 -> {
                val event = p1 as a0_2
                Y6.e_2.n(receiver as Y6.e_2, event)
            }

            22 -> {
                p1 as X0_2
                Y6.e_2.w(receiver as Y6.e_2)
            }

            23 -> {
                p1 as X_2
                Y6.e_2.k(receiver as Y6.e_2)
            }

            24 -> {
                p1 as Z_2
                Y6.e_2.m(receiver as Y6.e_2)
            }

            25 -> {
                val event = p1 as T_2
                Y6.e_2.j(receiver as Y6.e_2, event)
            }

            26 -> {
                p1 as i0_2
                Y6.e_2.q(receiver as Y6.e_2)
            }

            27 -> {
                p1 as f0_2
                Y6.e_2.p(receiver as Y6.e_2)
            }

            28 -> {
                p1 as e0_2
                Y6.e_2.o(receiver as Y6.e_2)
            }

            else -> {
                // Every index not matched above, including any negative value or one above 28,
                // ends here and needs a j0_2 argument.
                p1 as j0_2
                Y6.e_2.r(receiver as Y6.e_2)
            }
        }
        return Unit
    }
}
