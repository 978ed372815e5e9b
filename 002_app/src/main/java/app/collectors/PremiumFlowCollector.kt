/*
 * Runs one of several unrelated collection behaviours, picked by kind in emit, with first, second
 * and third cast to whatever that kind needs. The branches cover tracking cast state, restarting a
 * live-config job per source, keeping a list of active interactions, settling an anchored
 * animation, forwarding operators that skip repeats, skip a leading run or count values, routing
 * environment events to callbacks, and navigating after sign-in. The secondary constructors
 * reorder arguments or fix the kind to 5 or 7. Several kinds keep state across emissions in Ref
 * holders or jobs passed in by the caller, so that state lives only as long as those holders.
 */
package app.collectors

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.navigation.AppNavigator
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.login.App1001CustomEnv
import cast.CastState
import com.bitmovin.player.api.live.SourceLiveConfig
import environment.CustomEnvironmentSelected
import environment.EnvironmentEvent
import environment.EnvironmentValueChanged
import environment.EnvironmentValueSubmitted
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import routes.Routes
import screens.isSignedIn
import screens.selectedIndex

/**
 * Flow collector shared by several call sites. [kind] selects what [emit] does
 * and fixes what [first], [second] and [third] hold.
 */
class PremiumFlowCollector(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?,
) : FlowCollector<Any?> {

    /**
     * Same fields with the arguments in a different order, so second must be a MutableState; the
     * caller still supplies the kind.
     */
    constructor(first: Any?, third: Any?, second: MutableState<*>, kind: Int) : this(first, kind, second, third)

    /**
     * Fixes kind 5: first is the done flag, second the downstream collector, third the predicate
     * tested until it first fails.
     */
    constructor(
        done: Ref.BooleanRef,
        downstream: FlowCollector<Any?>,
        predicate: suspend (Any?) -> Boolean,
    ) : this(done, 5, downstream, predicate)

    /**
     * Fixes kind 7, keeping the context in first and deriving second from the context and third
     * from the downstream collector.
     */
    constructor(downstream: FlowCollector<Any?>, context: CoroutineContext) : this(
        context,
        7,
        Ze.a_2.m(context),
        Xe.G_2(downstream, null),
    )

    /** Applies the live configuration of the given source and restarts the job that follows it. */
    suspend fun applyLiveConfig(sourceId: String) {
        // The Ref outlives a single emission, so the job launched for the previous source can be
        // cancelled here.
        val jobRef = second as Ref.ObjectRef<Job?>
        val player = first as P9.H_2
        // An unknown source returns early, leaving any running job untouched.
        val source = player.h.d(sourceId) ?: return
        // Cancelling before relaunching keeps at most one follower job per collector.
        jobRef.element?.cancel(null)
        val config: SourceLiveConfig = (source as x9.Z_2).H()
        val targetLatency = config.a
        // The player fields are set before g.a is called with the same target latency.
        player.o = targetLatency
        player.m = config.b
        player.n = config.c
        player.g.a(targetLatency)
        // The new job is stored so the next call can cancel it.
        jobRef.element = (third as CoroutineScope).launch(block = P9.F_2(player, sourceId, null))
    }

    /** Animates to the anchor of the target value and settles on the anchor closest to the end offset. */
    suspend fun animateToAnchors(anchors: Map<*, *>) {
        // The finally block settles the state even when the animation throws or its coroutine is
        // cancelled.
        try {
            val targetOffset = zd.a_2.m(first, anchors)
                ?: throw IllegalArgumentException("The target value must have an associated anchor.")
            (second as Q.p0_2).a(targetOffset, third as v.m_2)
        } finally {
            val offset = (second as Q.p0_2).g.j()
            // Picks an anchor whose numeric key lies within 0.5 of the final offset; an offset of
            // 99.7 matches key 100 but not key 99. Keys that are not Numbers throw.
            val endValue = anchors
                .filterKeys { Math.abs((it as Number).toFloat() - offset) < 0.5f }
                .values
                .firstOrNull()
            val state = second as Q.p0_2
            // With no anchor close enough, the current value is written back unchanged.
            state.c(endValue ?: (state.c as State<*>).value)
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val state = value as CastState
                val castState = second as MutableState<CastState>
                // The flag is raised only on a change into CONNECTED for a wide asset; repeated
                // CONNECTED values do not raise it again, and this branch never clears it.
                if (castState.value != state && state == CastState.CONNECTED &&
                    (first as MediaAsset).premiumContentType.isWide()
                ) {
                    (third as MutableState<Boolean>).value = true
                }
                // Written after the comparison so the check above sees the previous state.
                castState.value = state
            }
            1 -> applyLiveConfig(value as String)
            2 -> {
                val interaction = value as A.j_2
                val interactions = first as ArrayList<A.j_2>
                // Three interaction types add themselves to the list; four others remove the
                // interaction held in their a field.
                if (interaction is A.h_2) {
                    interactions.add(interaction)
                } else if (interaction is A.i_2) {
                    interactions.remove(interaction.a)
                } else if (interaction is A.d_2) {
                    interactions.add(interaction)
                } else if (interaction is A.e_2) {
                    interactions.remove(interaction.a)
                } else if (interaction is A.n_2) {
                    interactions.add(interaction)
                } else if (interaction is A.o_2) {
                    interactions.remove(interaction.a)
                } else if (interaction is A.m_2) {
                    interactions.remove(interaction.a)
                }
                // The most recent remaining interaction, or null when the list is empty, is handed
                // to a new coroutine on every emission.
                val latest = interactions.lastOrNull()
                (second as CoroutineScope).launch(block = Q.i0_2(third as Q.P0_2, latest, null))
            }
            3 -> animateToAnchors(value as Map<*, *>)
            4 -> {
                // Forwards a value only when it is not equivalent to the previous one.
                val distinct = first as We.f_2
                val previousRef = second as Ref.ObjectRef<Any?>
                val previous = previousRef.element
                // The sentinel marks that nothing has been forwarded yet, so the first value
                // always passes.
                if (previous === Xe.b_2.b || !(distinct.b as (Any?, Any?) -> Boolean)(previous, value)) {
                    previousRef.element = value
                    (third as FlowCollector<Any?>).emit(value)
                }
            }
            5 -> {
                // Drops values while the predicate holds, then forwards everything.
                val done = first as Ref.BooleanRef
                val downstream = second as FlowCollector<Any?>
                // Once done is set, values pass straight through without testing the predicate.
                if (done.element) {
                    downstream.emit(value)
                    return
                }
                if ((third as suspend (Any?) -> Boolean)(value)) {
                    return
                }
                // The first value for which the predicate is false is forwarded and ends the
                // dropping phase.
                done.element = true
                downstream.emit(value)
            }
            6 -> {
                // Values below the limit are forwarded, the rest go through the abort path.
                val counter = first as Ref.IntRef
                // The count is kept in a shared IntRef and incremented before the comparison.
                val count = ++counter.element
                val downstream = second as FlowCollector<Any?>
                if (count < 1) {
                    downstream.emit(value)
                } else {
                    We.g0_2.d(downstream, value, third)
                }
            }
            7 -> Xe.b_2.c(first as CoroutineContext, value, second, third as Xe.G_2)
            8 -> {
                val event = value as EnvironmentEvent
                // Any other event type is ignored.
                if (event is EnvironmentValueChanged) {
                    (first as (String) -> Unit)(event.value)
                } else if (event is EnvironmentValueSubmitted) {
                    (second as (String) -> Unit)(event.value)
                } else if (event is CustomEnvironmentSelected) {
                    (third as (App1001CustomEnv) -> Unit)(event.env)
                }
            }
            9 -> {
                // The result is false whenever the value is false; otherwise it is the stored
                // predicate applied to the transition's c() and its d state value.
                val result = if (value as Boolean) {
                    val predicate = (second as MutableState<*>).value as (Any?, Any?) -> Boolean
                    val transition = third as v.m0_2
                    predicate(transition.c(), (transition.d as State<*>).value)
                } else {
                    false
                }
                (first as MutableState<Boolean>).value = result
            }
            10 -> {
                val sourceId = value as String
                val owner = first as y9.n_2
                // Cancelling the previous job means only the job for the latest source id keeps
                // running.
                owner.b?.cancel(null)
                owner.b = owner.a.launch(
                    block = y9.l(second as F9.v_2, sourceId, owner, third as K7.e_2, null),
                )
            }
            else -> {
                val navigator = first as AppNavigator
                // The sign-in destination is popped inclusively before navigating to the
                // subscription route.
                navigator.popBackStack("sign-in_destination", true)
                val signedIn = isSignedIn(third as W.S0_2)
                val index = selectedIndex(second as MutableState<*>)
                val destinations = Routes.all
                navigator.navigate(index, signedIn, "subscription_deeplink?userId={userId}")
            }
        }
    }
}
