/*
 * Runs one of thirty behaviours from a single invoke method, picked by the integer kind. Each
 * branch casts the argument, first and second to the types it expects. Branches fill analytics
 * events for subscription and voucher flows, register list and navigation content, filter motion
 * events, attach insets and keyboard listeners, play a bundled video, build grid span pairs,
 * register component callbacks and search for a focus target. No state is kept between calls
 * beyond the captured values and whatever those objects hold. If kind and the captured types
 * disagree, the first failing cast throws ClassCastException.
 */
package app.ui.lambda

import app.feature.actions.SubscriptionActions
import analytics.EventBuilder
import android.content.Context
import android.net.Uri
import android.view.Choreographer
import android.view.MotionEvent
import android.view.View
import android.widget.VideoView
import androidx.core.view.O_2
import androidx.core.view.b0_2
import app.premium.ui.ItemKeyFunction
import app.premium.ui.ItemsContent
import app.ui.effect.KeyboardHeightListener
import app1001.common.domain.model.Asset
import app1001.common.domain.model.MediaAsset
import app1001.common.domain.model.subscription.Subscription
import app.discovery.CategoryDataState
import deeplink.SubscriptionDeeplinkContent
import kotlin.jvm.internal.Lambda
import org.json.JSONArray
import streams.StreamUtils
import subscription.SubscriptionUiState
import subscription.SubscriptionViewModel
import video.VideoCompletionListener
import voucher.SubmitVoucherAction
import voucher.VoucherUiState
import voucher.VoucherViewModel

/**
 * Function object shared by several call sites; [kind] selects which body runs,
 * [first] and [second] are the values it captured.
 */
class LambdaBlock(
    val kind: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    /**
     * Fixes kind 9, so a call with an offset checks the text's annotations at that offset and runs
     * onContactUs for a "CONTACT_US" match.
     */
    constructor(text: S0.g_2, onContactUs: Function0<*>) : this(9, text, onContactUs)

    /**
     * Fixes kind 7, so a call runs action and then passes false to onResult.
     */
    constructor(action: Function0<*>, onResult: Function1<*, *>) : this(7, action, onResult)

    /**
     * Branches that act only for effect return Unit. The others return a view, a list, a looked-up
     * result or whatever the last helper call gives back.
     */
    override fun invoke(argument: Any?): Any? {
        return when (kind) {
            0 -> {
                val name = argument as le.f_2
                val scope = first as Ae.l
                // A name missing from the scope's map makes this branch return null without
                // calling i0.
                val field = (scope.b as LinkedHashMap<Any?, Any?>)[name] as ge.t_2?
                if (field != null) {
                    val owner = second as Ae.n_2
                    // The result of i0 becomes the return value of the call.
                    Qd.t_2.i0(
                        (owner.l_2.a as ye.i_2).a, owner, name, scope.d as Be.i_2,
                        Ae.a_2((owner.l_2.a as ye.i_2).a, Ae.j_2(0, owner, field)), Nd.P_2.R
                    )
                } else {
                    null
                }
            }
            1 -> {
                val scope = argument as E.y_2
                // The list is read from first on every call, so size and content follow its
                // current value.
                val list = (first as P.B_2).invoke() as List<*>
                val size = list.size
                val contentType = ItemKeyFunction(list, 0)
                val onItem = second as Function1<*, *>
                val content = ItemsContent(0, list, onItem)
                val composable = e0.b_2(-632812321, content, true)
                (scope as E.l).i(size, null, contentType, composable)
                Unit
            }
            2 -> {
                val builder = argument as O3.G_2
                val backStack = first as y.t1_2
                val actions = second as SubscriptionActions
                val content = SubscriptionDeeplinkContent(0, backStack, actions)
                La.c_2.c0(builder, "subscription_destination_deeplink", null, null, e0.b_2(-516556413, content, true), 6)
                Unit
            }
            3 -> {
                val event = argument as MotionEvent
                val actionMasked = event.actionMasked
                val filter = second as B0.D_2
                // Action 0 is MotionEvent.ACTION_DOWN. Only the down event decides whether the
                // gesture is recorded on first as Dispatching or NotDispatching.
                if (actionMasked == 0) {
                    val state = if (filter.a.invoke(event) as Boolean) {
                        B0.B_2.Dispatching
                    } else {
                        B0.B_2.NotDispatching
                    }
                    (first as B0.d_2).b = state
                } else {
                    // Later events still reach the filter, but its Boolean result is dropped, so
                    // the state chosen at the down event stays in place.
                    filter.a.invoke(event)
                }
                Unit
            }
            4 -> {
                val insets = first as C.z0_2
                val count = insets.t
                val view = second as View
                // Only a call made while counter t is zero installs the listener. Later calls just
                // raise the counter, so the setup runs once per holder.
                if (count == 0) {
                    b0_2.a
                    val listener = insets.u
                    O_2.u(view, listener)
                    if (view.isAttachedToWindow) {
                        // An already attached view gets an immediate insets request, because the
                        // attach listener added next fires only on later attaches.
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    b0_2.n(view, listener)
                }
                // The counter rises on every call, including the first, so after n calls it has
                // grown by n.
                insets.t++
                C.y0_2(0, insets, view)
            }
            5 -> {
                val context = first as Context
                val videoView = VideoView(context)
                // The clip is addressed through an android.resource URI built from the package
                // name and a fixed numeric id.
                videoView.setVideoURI(Uri.parse("android.resource://" + context.packageName + "/2131886086"))
                val onComplete = second as Function0<*>
                // When playback finishes, the listener wraps onComplete and calls it.
                videoView.setOnCompletionListener(VideoCompletionListener(onComplete))
                videoView.start()
                // Returns the view after playback has started.
                videoView
            }
            6 -> {
                val event = argument as EventBuilder
                event.name = "subscription_success"
                val viewModel = first as SubscriptionViewModel
                val option = (viewModel.uiState.value as SubscriptionUiState).selectedOption
                // A missing selected option records an empty string rather than null; the same
                // holds for a missing subscription type just below.
                val optionTitle = option?.optionTitle ?: ""
                event.put("package_type", optionTitle)
                val subscription = second as Subscription?
                val period = subscription?.type?.name ?: ""
                event.put("subscription_period", period)
                val uiState = viewModel.uiState
                // A null frequency is not defaulted. toString on null records the text "null".
                val frequency = (uiState.value as SubscriptionUiState).selectedOption?.price?.IQ?.frequency
                event.put("subscription_value", frequency.toString())
                // uiState.value is read again for each field, so every field comes from whichever
                // state is current at that read.
                event.put("subscription_method", (uiState.value as SubscriptionUiState).paymentMethod)
                Unit
            }
            7 -> {
                (first as Function0<*>).invoke()
                (second as Function1<Any?, *>).invoke(false)
                Unit
            }
            8 -> {
                val event = argument as EventBuilder
                event.name = "successful_voucher_entered"
                val state = first as VoucherUiState
                event.put("attempts", state.attempts.toString())
                // Attempted vouchers are stored as one JSON array string, for example ["A","B"]
                // after two attempts.
                val vouchers = JSONArray(state.attemptedVouchers.toTypedArray()).toString()
                event.put("attemptedVouchers", vouchers)
                // The voucher text goes through zd.a_2.a before it is recorded.
                event.put("voucher", zd.a_2.a(second as String))
                Unit
            }
            9 -> {
                val offset = (argument as Number).toInt()
                // Asks for annotations in the range from offset to offset and checks only the
                // first one. If a different annotation comes first, the callback does not run.
                val annotation = (first as S0.g_2).b(offset, offset).firstOrNull() as S0.e_2?
                if (annotation != null && annotation.a == "CONTACT_US") {
                    (second as Function0<*>).invoke()
                }
                Unit
            }
            10 -> {
                (first as SubmitVoucherAction).invoke()
                (second as Function1<Any?, *>).invoke(false)
                Unit
            }
            11 -> {
                val event = argument as EventBuilder
                event.name = "successful_voucher_entered"
                val state = first as VoucherUiState
                event.put("attempts", state.attempts.toString())
                val vouchers = JSONArray(state.attemptedVouchers.toTypedArray()).toString()
                event.put("attemptedVouchers", vouchers)
                // Sends the same event as kind 8, but the voucher is read from the holder in
                // second when invoke runs, not captured as a string.
                event.put("voucher", zd.a_2.a((second as W.W_2).value as String))
                Unit
            }
            12 -> {
                val event = argument as EventBuilder
                event.name = "voucher_error"
                event.put("error_code", first as String)
                // error_number records the attempt count from the view model's current state.
                event.put("error_number", ((second as VoucherViewModel).uiState.value as VoucherUiState).attempts.toString())
                Unit
            }
            13 -> {
                val lineIndex = (argument as Number).toInt()
                // Turns one line index into a list of pairs, each holding an item index and the
                // constraints for that item.
                val line = (first as F.v_2).b(lineIndex)
                val spans = line.c
                val size = (spans as List<*>).size
                // The list is sized to the span count, since exactly one pair is added per span.
                val result = ArrayList<Pair<Int, f1.a_2>>(size)
                val count = spans.size
                // Item indices start at line.b and rise by one per span, while startSpan adds up
                // span widths. Spans 2, 1, 3 starting at item 10 give (10, a(0,2)), (11, a(2,1))
                // and (12, a(3,3)).
                var itemIndex = line.b
                var startSpan = 0
                for (index in 0 until count) {
                    val span = (spans[index] as F.b_2).a.toInt()
                    val constraints = (second as F.l).a(startSpan, span)
                    result.add(Pair(itemIndex, f1.a_2(constraints)))
                    itemIndex++
                    startSpan += span
                }
                result
            }
            14 -> {
                val lineIndex = (argument as Number).toInt()
                val provider = first as F.l
                val spanProvider = provider.e
                spanProvider.i
                // A single span is looked up for the line. Constraints start at offset 0 with that
                // span, and factory.b receives line index, 0, span, constraints and factory.c; its
                // result is returned.
                val span = spanProvider.e(lineIndex)
                val constraints = provider.a(0, span)
                val factory = second as F.k_2
                factory.b(lineIndex, 0, span, constraints, factory.c)
            }
            15 -> {
                val restored = argument as Map<*, *>
                // Returns a new G.j0_2 built from first, the restored map and second.
                G.j0_2(first as f0.i_2, restored, second as f0.f_2)
            }
            16 -> {
                val holder = first as G.j0_2
                val keys = holder.c
                val key = second
                // The key goes to keys.i before C.y0_2(1, holder, key) is built and returned.
                keys.i(key)
                C.y0_2(1, holder, key)
            }
            17 -> {
                val asset = argument as Asset
                // The asset is handled against the category target first, then the same asset is
                // passed to the callback.
                StreamUtils.handleAsset((first as CategoryDataState).target, asset)
                (second as Function1<Any?, *>).invoke(asset)
                Unit
            }
            18 -> {
                val semantics = argument as F0.a0_2
                val nodes = second as ArrayList<*>
                val action = F0.e0_2(1, nodes)
                // Flag a is true only while action.invoke runs and is cleared afterwards.
                semantics.a = true
                action.invoke(semantics)
                semantics.a = false
                (first as W.W_2).value
                Unit
            }
            19 -> {
                val context = first as Context
                val callbacks = second as I0.Y_2
                // Callbacks are registered on the application context, not on the context passed
                // in. The C.y0_2 object built from both is returned; kind 20 does the same for
                // another callback type.
                context.applicationContext.registerComponentCallbacks(callbacks)
                C.y0_2(2, context, callbacks)
            }
            20 -> {
                val context = first as Context
                val callbacks = second as I0.Z_2
                context.applicationContext.registerComponentCallbacks(callbacks)
                C.y0_2(3, context, callbacks)
            }
            21 -> {
                val connection = I.b_2(second as I0.c0_2, 1)
                // Returns a new I0.K0_2 built from first and a connection made from second.
                I0.K0_2(first as N.w_2, connection)
            }
            22 -> {
                val holder = first as I0.K0_2
                // Setting e, draining the references and clearing d all happen under holder.c's
                // lock, so code that takes the same lock cannot change d during the loop.
                synchronized(holder.c) {
                    holder.e = true
                    val references = holder.d
                    val items = references.a
                    val count = references.c
                    for (index in 0 until count) {
                        // Entries whose referent is gone are skipped. An observer with a pending
                        // value gets it once, and the pending value is then cleared so it is not
                        // delivered twice.
                        val observer = (items[index] as H0.H0_2).get() as X0.m_2?
                        if (observer != null) {
                            val pending = observer.b
                            if (pending != null) {
                                observer.a(pending)
                                observer.b = null
                            }
                        }
                    }
                    holder.d.g()
                }
                // Runs after the lock is released.
                val snapshot = (second as I0.c0_2).b
                snapshot.b.set(null)
                snapshot.a.c()
                Unit
            }
            23 -> {
                val dispatcher = first as I0.g0_2
                val callback = second as I0.h0_2
                synchronized(dispatcher.d) {
                    // Removal happens under dispatcher.d's lock, the same object that guards f
                    // elsewhere.
                    dispatcher.f.remove(callback)
                }
                Unit
            }
            24 -> {
                ((first as I0.i0_2).b as Choreographer).removeFrameCallback(second as I0.h0_2)
                Unit
            }
            25 -> {
                val owner = argument as I0.o_2
                val composition = first as I0.N1_2
                // Once c is set, calls do nothing.
                if (!composition.c) {
                    val lifecycle = owner.a.lifecycle
                    val content = second as e0.b_2
                    // Content is stored before the lifecycle check, so whichever path follows uses
                    // the newest content.
                    composition.e = content
                    // The first call remembers the lifecycle and registers the composition with
                    // it. Later calls apply the content at once only if the lifecycle is at least
                    // CREATED; otherwise it just waits in e.
                    if (composition.d == null) {
                        composition.d = lifecycle
                        lifecycle.a(composition)
                    } else if (lifecycle.b().compareTo(androidx.lifecycle.n_2.CREATED) >= 0) {
                        val setContent = I0.M1_2(composition, content, 1)
                        composition.b.j(e0.b_2(-2000640158, setContent, true))
                    }
                }
                Unit
            }
            26 -> {
                val requesters = (first as n0.p).a
                val count = requesters.c
                // With no requesters registered there is nothing to focus, so the call fails with
                // the guidance text.
                if (count == 0) {
                    throw IllegalStateException("\n   FocusRequester is not initialized. Here are some possible fixes:\n\n   1. Remember the FocusRequester: val focusRequester = remember { FocusRequester() }\n   2. Did you forget to add a Modifier.focusRequester() ?\n   3. Are you attempting to request focus during composition? Focus requests should be made in\n   response to some event. Eg Modifier.clickable { focusRequester.requestFocus() }\n")
                }
                val items = requesters.a
                var index = 0
                // Walks each requester's own node, then its children, until a focus target accepts focus.
                outer@ while (index < count) {
                    val requesterNode: H0.k_2 = items[index] as n0.q_2
                    // First phase: starting at the requester's node, follow nodes with kind bit
                    // 0x400 through H0.l nodes. A single matching child is followed directly;
                    // several matching children go on pending and are taken back through H0.e_2.f.
                    var node: i0.r_2? = requesterNode.getNode()
                    var pending: Y.e_2? = null
                    while (node != null) {
                        if (node is n0.u_2) {
                            // The whole search ends as soon as n0.g_2.l returns true for an n0.u_2
                            // node.
                            if (n0.g_2.l(node)) {
                                break@outer
                            }
                        } else if ((node.`getKindSet$ui_release`() and 0x400) != 0 && node is H0.l) {
                            var child: i0.r_2? = node.b
                            var matches = 0
                            while (child != null) {
                                if ((child.`getKindSet$ui_release`() and 0x400) != 0) {
                                    // The first match replaces node. A second match moves the node
                                    // held so far and the child onto pending, so no match is lost.
                                    if (++matches == 1) {
                                        node = child
                                    } else {
                                        if (pending == null) {
                                            pending = Y.e_2(arrayOfNulls<i0.r_2>(16))
                                        }
                                        if (node != null) {
                                            pending.b(node)
                                            node = null
                                        }
                                        pending.b(child)
                                    }
                                }
                                child = child.`getChild$ui_release`()
                            }
                            // Exactly one match continues the walk with that child without
                            // touching pending.
                            if (matches == 1) {
                                continue
                            }
                        }
                        // Otherwise the next node comes from pending. The walk for this requester
                        // ends when that gives null.
                        node = H0.e_2.f(pending)
                    }
                    // A detached requester node is only reported through E0.a_2.b; the search
                    // below still runs.
                    if (!requesterNode.getNode().isAttached()) {
                        E0.a_2.b("visitChildren called on an unattached node")
                    }
                    val branches = Y.e_2(arrayOfNulls<i0.r_2>(16))
                    val firstChild = requesterNode.getNode().`getChild$ui_release`()
                    // With no child, H0.e_2.b seeds the stack from the node itself; otherwise the
                    // first child seeds it.
                    if (firstChild == null) {
                        H0.e_2.b(branches, requesterNode.getNode())
                    } else {
                        branches.b(firstChild)
                    }
                    // Second phase: pop branches from the end of the stack until a target accepts
                    // focus or the stack is empty.
                    search@ while (true) {
                        val size = branches.c
                        if (size != 0) {
                            val top = branches.k(size - 1) as i0.r_2
                            // A branch whose aggregate kind set lacks 0x400 is handed to H0.e_2.b,
                            // and popping continues.
                            if ((top.`getAggregateChildKindSet$ui_release`() and 0x400) == 0) {
                                H0.e_2.b(branches, top)
                                continue
                            }
                            // Walks down top's child chain to the first node carrying 0x400, then
                            // resolves it with the same matching rules as the first phase.
                            var candidate: i0.r_2? = top
                            while (candidate != null) {
                                if ((candidate.`getKindSet$ui_release`() and 0x400) != 0) {
                                    var nested: Y.e_2? = null
                                    while (candidate != null) {
                                        if (candidate is n0.u_2) {
                                            if (n0.g_2.l(candidate)) {
                                                break@search
                                            }
                                        } else if ((candidate.`getKindSet$ui_release`() and 0x400) != 0 &&
                                            candidate is H0.l
                                        ) {
                                            var child: i0.r_2? = candidate.b
                                            var matches = 0
                                            while (child != null) {
                                                if ((child.`getKindSet$ui_release`() and 0x400) != 0) {
                                                    if (++matches == 1) {
                                                        candidate = child
                                                    } else {
                                                        if (nested == null) {
                                                            nested = Y.e_2(arrayOfNulls<i0.r_2>(16))
                                                        }
                                                        if (candidate != null) {
                                                            nested.b(candidate)
                                                            candidate = null
                                                        }
                                                        nested.b(child)
                                                    }
                                                }
                                                child = child.`getChild$ui_release`()
                                            }
                                            if (matches == 1) {
                                                continue
                                            }
                                        }
                                        candidate = H0.e_2.f(nested)
                                    }
                                    // After one candidate chain is resolved without success,
                                    // control returns to popping the stack.
                                    break
                                }
                                candidate = candidate.`getChild$ui_release`()
                            }
                            continue
                        }
                        // An empty stack means this requester failed, so the search moves to the
                        // next one.
                        index++
                        continue@outer
                    }
                    // Reached only after a node accepted focus through break@search.
                    break
                }
                // Reached both after success and after every requester fails, so a non-null
                // onRequested runs either way.
                val onRequested = second as I0.k1_2?
                if (onRequested != null) {
                    (onRequested as I0.C0_2).a()
                }
                Unit
            }
            27 -> {
                val result = argument as S0.I_2
                // Sets second only while first holds a null string. Once first has text, further
                // results are ignored.
                if ((first as W.W_2).value as String? == null) {
                    (second as W.W_2).setValue(result)
                }
                Unit
            }
            28 -> {
                val event = argument as EventBuilder
                event.name = "premium_title_clicked"
                // The event records the asset id and the title passed in second.
                event.put("contentId", (first as MediaAsset).id)
                event.put("title", second as String)
                Unit
            }
            else -> {
                // Any kind not matched above, including negative values, lands here.
                val view = first as View
                val state = second as W.B0_2
                val listener = KeyboardHeightListener(view, state)
                // The keyboard height listener is registered for pre-draw callbacks, and C.y0_2
                // built from the view and listener is returned.
                view.viewTreeObserver.addOnPreDrawListener(listener)
                C.y0_2(view, listener)
            }
        }
    }
}
