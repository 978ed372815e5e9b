/*
 * A shared FlowCollector whose emit dispatches on kind, covering premium-type state updates, live
 * source switching, interaction tracking, anchor animation, filtering, result routing, user-driven
 * loading and navigation. Each branch casts first, second and third to the types it needs, so a
 * collector built with values that do not fit its kind fails when a value is emitted. Several
 * branches keep state across emissions in holders that the caller passes in and owns, such as Ref
 * objects, MutableState, an interaction list and a Job slot.
 */
package app.collectors

import Q.P0_2
import Q.i0_2
import Q.p0_2
import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.Interaction
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.runtime.MutableState
import app.live.LiveSourceController
import app.live.LiveSourceTask
import app.navigation.AppNavigator
import app.premium.data.PremiumTypeRepository
import app.premium.result.PremiumResult
import app.premium.type.PremiumLoad
import app.premium.type.PremiumTypeHolder
import app.premium.type.PremiumTypeListener
import app.source.LiveSourceEntry
import app.state.PremiumTypeState
import app.subscription.readDeeplinkFlag
import app.subscription.readUserId
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.login.App1001CustomEnv
import com.bitmovin.player.api.live.SourceLiveConfig
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * Collector whose behaviour is selected by [kind]; [first], [second] and [third]
 * hold the values each kind works with.
 */
@Suppress("UNCHECKED_CAST")
class PremiumFlowCollector(
    val first: Any?,
    val kind: Int,
    val second: Any?,
    val third: Any?
) : FlowCollector<Any?> {

    /**
     * Fixes kind 7: first is emitContext, second is whatever Ze.a_2.m returns for it, and third is
     * an Xe.G_2 built around downstream.
     */
    constructor(downstream: FlowCollector<*>, emitContext: CoroutineContext) :
        this(emitContext, 7, Ze.a_2.m(emitContext), Xe.G_2(downstream, null))

    /**
     * This constructor takes the MutableState in the third argument position but stores it as
     * second, and the value passed third-last is stored as third.
     */
    constructor(first: Any?, third: Any?, second: MutableState<*>, kind: Int) :
        this(first, kind, second, third)

    /**
     * Fixes kind 5: matched is the shared flag, downstream receives the passed values, and
     * predicate decides when passing starts.
     */
    constructor(matched: Ref.BooleanRef, downstream: FlowCollector<*>, predicate: suspend (Any?) -> Boolean) :
        this(matched, 5, downstream, predicate)

    /**
     * Used by kind 1. An unknown sourceId returns early and leaves any running job alone.
     * Otherwise it cancels the previous job, copies the source's live config into the controller
     * and launches a new LiveSourceTask in the scope held in third. As a result, only the most
     * recently selected source keeps a task running.
     */
    suspend fun onSourceChanged(sourceId: String) {
        val controller = first as LiveSourceController
        val jobRef = second as Ref.ObjectRef<Job?>
        val source = controller.sources.find(sourceId) ?: return
        jobRef.element?.cancel(null)
        val config: SourceLiveConfig = (source as LiveSourceEntry).liveConfig()
        controller.targetLatency = config.a
        controller.catchupConfig = config.b
        controller.fallbackConfig = config.c
        controller.latencyUpdater.update(config.a)
        jobRef.element = (third as CoroutineScope).launch(
            block = LiveSourceTask(controller, sourceId, null) as suspend CoroutineScope.() -> Unit
        )
    }

    suspend fun animateToAnchors(anchors: Map<*, *>) {
        try {
            // If no anchor exists for the target, this throws, but the finally block below still
            // settles the state on an anchor near the current offset.
            val targetOffset = zd.a_2.m(first, anchors)
                ?: throw IllegalArgumentException("The target value must have an associated anchor.")
            (second as p0_2).a(targetOffset, third as v.m_2)
        } finally {
            // Settle on the value whose anchor lies within half a pixel of the final offset.
            val swipeState = second as p0_2
            val endOffset = swipeState.g.j()
            val endValue = anchors
                .filterKeys { abs((it as Number).toFloat() - endOffset) < 0.5f }
                .values
                .firstOrNull()
            // For example, with keys 0 and 300 an end offset of 299.7 settles on 300's value,
            // while 150 matches no key and the current value in swipeState.c is applied again.
            swipeState.c(endValue ?: (swipeState.c as W.F0_2).value)
        }
    }

    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val type = value as PremiumTypeState
                val targetState = second as MutableState<PremiumTypeState>
                // The flag in third is set only when the state changes into CONNECTED for an asset
                // whose type isWide(). Repeated CONNECTED values do not set it again, and this
                // branch never clears it.
                if (targetState.value != type && type == PremiumTypeState.CONNECTED &&
                    (first as MediaAsset).premiumContentType.isWide()
                ) {
                    (third as MutableState<Boolean>).value = true
                }
                // This assignment comes after the comparison, so the check above sees the previous
                // value.
                targetState.value = type
            }
            1 -> onSourceChanged(value as String)
            // The list in first holds only active interactions. Start events are added, end events
            // remove their matching start, and other interaction types leave the list unchanged.
            2 -> {
                val eventsList = first as ArrayList<Interaction>
                val event = value as Interaction
                when (event) {
                    is HoverInteraction.Enter -> eventsList.add(event)
                    is HoverInteraction.Exit -> eventsList.remove(event.enter)
                    is FocusInteraction.Focus -> eventsList.add(event)
                    is FocusInteraction.Unfocus -> eventsList.remove(event.focus)
                    is PressInteraction.Press -> eventsList.add(event)
                    is PressInteraction.Release -> eventsList.remove(event.press)
                    is PressInteraction.Cancel -> eventsList.remove(event.press)
                }
                // The newest active interaction, or null when none is active, goes to an i0_2
                // block launched in the scope in second on every event.
                val latestEvent = eventsList.lastOrNull()
                (second as CoroutineScope).launch(
                    block = i0_2(third as P0_2, latestEvent, null) as suspend CoroutineScope.() -> Unit
                )
            }
            3 -> animateToAnchors(value as Map<*, *>)
            4 -> {
                val distinctFlow = first as We.f_2
                val previousRef = second as Ref.ObjectRef<Any?>
                val previous = previousRef.element
                // When previous is Xe.b_2.b, the comparison in distinctFlow.b is skipped and the
                // value is emitted. Otherwise the value is emitted only if the comparison returns
                // false, and it then becomes the new previous.
                if (previous === Xe.b_2.b || !(distinctFlow.b as (Any?, Any?) -> Boolean).invoke(previous, value)) {
                    previousRef.element = value
                    (third as FlowCollector<Any?>).emit(value)
                }
            }
            5 -> {
                val matched = first as Ref.BooleanRef
                val downstream = second as FlowCollector<Any?>
                // Values are dropped while the predicate returns true. The first rejected value
                // sets matched, and that value and every later one pass without calling the
                // predicate again.
                if (matched.element) {
                    downstream.emit(value)
                } else if (!(third as suspend (Any?) -> Boolean).invoke(value)) {
                    matched.element = true
                    downstream.emit(value)
                }
            }
            6 -> {
                val consumed = first as Ref.IntRef
                val downstream = second as FlowCollector<Any?>
                // The counter is incremented before the check. With a counter starting at 0, the
                // first value makes it 1, which is not below 1, so the value goes to We.g0_2.d.
                // The direct emit runs only if the counter started below 0.
                if (++consumed.element < 1) {
                    downstream.emit(value)
                } else {
                    We.g0_2.d(downstream, value, third)
                }
            }
            7 -> {
                Xe.b_2.c(
                    first as CoroutineContext,
                    value,
                    second,
                    third as Xe.G_2
                )
            }
            // Success passes its value to first, Failure passes its value to second, and Login
            // passes its env to third. Any other result is ignored.
            8 -> {
                val result = value as PremiumResult
                if (result is PremiumResult.Success) {
                    (first as (String) -> Any?).invoke(result.value)
                } else if (result is PremiumResult.Failure) {
                    (second as (String) -> Any?).invoke(result.value)
                } else if (result is PremiumResult.Login) {
                    (third as (App1001CustomEnv) -> Any?).invoke(result.env)
                }
            }
            9 -> {
                // The predicate is read from second on every emit, so a replaced predicate applies
                // from the next value. A false value stores false without evaluating the
                // predicate.
                val included = if (value as Boolean) {
                    val predicate = (second as MutableState<*>).value as (Any?, Any?) -> Boolean
                    val transition = third as v.m0_2
                    predicate.invoke(transition.c(), (transition.d as W.F0_2).value)
                } else {
                    false
                }
                (first as MutableState<Boolean>).value = included
            }
            10 -> {
                val userId = value as String
                val holder = first as PremiumTypeHolder
                // The previous load is cancelled before the new one is launched, so a new user id
                // replaces any load still running for an earlier one.
                holder.job?.cancel(null)
                holder.job = holder.scope.launch(
                    block = PremiumLoad(
                        second as PremiumTypeRepository,
                        userId,
                        holder,
                        third as PremiumTypeListener,
                        null
                    ) as suspend CoroutineScope.() -> Unit
                )
            }
            else -> {
                // Any kind outside 0 to 10 lands here. It pops back to sign-in_destination, then
                // navigates to the subscription deeplink route with the user id read from second
                // and the flag read from third.
                val navigator = first as AppNavigator
                navigator.popBackStack("sign-in_destination", true)
                val deeplink = readDeeplinkFlag(third as W.S0_2)
                val userId = readUserId(second as MutableState<*>)
                navigator.navigate(userId, deeplink, "subscription_deeplink?userId={userId}")
            }
        }
    }
}
