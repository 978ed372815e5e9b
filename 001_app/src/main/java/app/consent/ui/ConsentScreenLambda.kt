/*
 * Wraps three different composable bodies behind one two-argument lambda, selected by kind. Each
 * constructor fixes kind and packs its seven arguments into the shared slots p1 to p7, and invoke
 * casts them back in the matching branch. Kind 0 calls T.j0_2.a with a ContentSlotLambda body.
 * Kind 1 emits a column node, an optional handle box and then the p7 content. Any other kind
 * passes a ContentSlotLambda to z0.c_2.h. Every branch first tests the changed bits and may return
 * early.
 */
package app.consent.ui

import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.HorizontalAlignElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.feature.actions.DeepLinkHandler
import app.actions.SetActiveSourceAction
import app.login.LoginViewModel
import app1001.common.domain.model.consent.ConsentUserResponse
import tv.app1001.android.R

class ConsentScreenLambda : Function2<Composer, Int, Unit> {
    /**
     * Set only by the constructors: 0 by the ConsentUserResponse one, 1 by the v.d_2 one, 2 by the
     * LoginViewModel one.
     */
    @JvmField val kind: Int

    /**
     * Each slot's contents depend on kind; a constructor's layout must match the casts in the
     * branch that reads it, or invoke throws ClassCastException.
     */
    @JvmField val p1: Any

    @JvmField val p2: Any?
    @JvmField val p3: Function<*>
    @JvmField val p4: Any?
    @JvmField val p5: Any?
    @JvmField val p6: Any?
    @JvmField val p7: Any?

    constructor(viewModel: T.y0_2, scope: Te.H_2, response: ConsentUserResponse, s: String, s1: String, onAccept: Function1<Any?, Any?>, onDecline: Function1<Any?, Any?>) {
        // Kind 0 stores s in p5 and s1 in p7.
        kind = 0
        p1 = viewModel

        p2 = scope
        p3 = onAccept
        p4 = response
        p5 = s
        p6 = onDecline
        p7 = s1
    }

    constructor(loginViewModel: LoginViewModel, scope: Function0<Any?>, setActiveSourceAction: SetActiveSourceAction, setActiveSourceAction2: SetActiveSourceAction, onSignIn: Function1<Any?, Any?>, onSignUp: Function1<Any?, Any?>, deepLink: DeepLinkHandler) {
        kind = 2
        p1 = loginViewModel

        p2 = scope
        p3 = onSignIn
        p4 = setActiveSourceAction
        p5 = setActiveSourceAction2
        p6 = onSignUp
        p7 = deepLink
    }

    /**
     * Kind 1 stores ripple in p1, content in p3 and the nullable dismissCoroutine in p4; a null p4
     * leaves out the handle box.
     */
    constructor(content: Function2<Any?, Any?, Any?>, viewModel: v.d_2?, dismissCoroutine: Function2<Any?, Any?, Any?>?, ripple: T.y0_2, callback: Function0<Any?>, scope: Te.H_2, background: e0.b_2) {
        kind = 1
        p1 = ripple

        p2 = scope
        p3 = content
        p4 = dismissCoroutine
        p5 = callback
        p6 = viewModel
        p7 = background
    }

    override fun invoke(composer: Composer, changed: Int) {
        when (this.kind) {
            0 -> {
                // Nothing changed and the group can be skipped.
                if ((changed and 0xb) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return
                    }
                }
                val scope = p2 as Te.H_2
                val onAccept = p3 as Function1<Any?, Any?>
                val vm = p1 as T.y0_2
                val onDismissRequest = Ae.r_2(scope, 11, vm, onAccept)
                val shape = K.g_2.a(24)
                val composerImpl = composer as W.o_2
                // The colors read sits between U(-1647318738) and q(false), and containerColor is
                // taken only after that bracket closes.
                composerImpl.U(-1647318738)
                val colors = composerImpl.k(Pg.c_2.a) as Pg.e_2
                composerImpl.q(false)
                val containerColor = colors.i()
                // The local names are swapped relative to the constructor: s reads p7 (the
                // constructor's s1) and s1 reads p5 (the constructor's s). Because
                // ContentSlotLambda takes s1 before s, it gets the constructor's s first, with
                // onDecline ahead of onAccept.
                val s = p7 as String
                val response = p4 as ConsentUserResponse
                val s1 = p5 as String
                val onDecline = p6 as Function1<Any?, Any?>
                T.j0_2.a(onDismissRequest, null, vm, 0.0f, shape, containerColor, 0L, 0.0f, 0L, null, null, null,
                    e0.c_2.e(102033502, composer, ContentSlotLambda(vm, scope, response, s1, s, onDecline, onAccept)), composer, 0,
                    384, 4042)
            }
            1 -> {
                // This branch masks with 3, not 0xb. For example, changed = 10 gives 2 here and
                // reaches the y() check, while 10 and 0xb gives 10, so the other branches would go
                // on to compose.
                if ((changed and 3) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return
                    }
                }
                val modifier: Modifier = androidx.compose.foundation.layout.c_2.c(i0.p.a, 1.0f)
                // p3 is invoked as a composable with this composer and 0, and its result provides
                // the C.x0_2 used to build clipModifier.
                val rippleIndication = (p3 as Function2<Any?, Any?, Any?>).invoke(composer, 0) as C.x0_2
                val sidesValue: G0.j_2 = C.B0_2.a
                val clipModifier: Modifier = i0.a_2.b(modifier, I0.q_2.l, Bg.B_2(rippleIndication, 2))
                val composerImpl = composer as W.o_2
                val animatable = p6 as v.d_2?
                val animatableChanged = composerImpl.i(animatable)
                // layerBlock comes from I(). It is rebuilt with Kb.h_2 and stored via f0 only when
                // i(animatable) is true or I() returned the W.k_2.a marker; otherwise the earlier
                // value is reused.
                var layerBlock = composerImpl.I()
                val empty = W.k_2.a
                if (animatableChanged || layerBlock === empty) {
                    layerBlock = Kb.h_2(animatable, 29)
                    composerImpl.f0(layerBlock)
                }
                val layerModifier: Modifier = androidx.compose.ui.graphics.a_2.a(clipModifier, layerBlock as Function1<Any?, Any?>)
                val columnPolicy = C.C_2.a(C.o_2.c, i0.c_2.m, composerImpl, 0)
                val compositeKeyHash = composerImpl.P
                val localMap = composerImpl.m()
                val materialized: Modifier = i0.a_2.d(composerImpl, layerModifier)
                val nodeFactory = H0.h_2.b
                // Node sequence: Y(), then l(nodeFactory) when O is true or i0() otherwise, then
                // the measure policy, local map, key hash and modifier. The handle box below
                // repeats this sequence.
                composerImpl.Y()
                if (composerImpl.O) {
                    composerImpl.l(nodeFactory)
                } else {
                    composerImpl.i0()
                }
                val setMeasurePolicy = H0.h_2.f
                W.b_2.s(composerImpl, columnPolicy, setMeasurePolicy)
                val setLocalMap = H0.h_2.e
                W.b_2.s(composerImpl, localMap, setLocalMap)
                val setKeyHash = H0.h_2.i
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    u.a_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setKeyHash)
                }
                val setModifier = H0.h_2.c
                W.b_2.s(composerImpl, materialized, setModifier)
                val columnScope = C.F_2.a
                composerImpl.U(-1636564008)
                // A null p4 skips the three string lookups and the whole handle box, but the p7
                // content is still emitted.
                val sheetState = p4 as Function2<Any?, Any?, Any?>?
                if (sheetState != null) {
                    val collapse = Ma.i_2.N(composerImpl, R.string.m3c_bottom_sheet_collapse_description)
                    val dismiss = Ma.i_2.N(composerImpl, R.string.m3c_bottom_sheet_dismiss_description)
                    val expand = Ma.i_2.N(composerImpl, R.string.m3c_bottom_sheet_expand_description)
                    val centerHorizontally = i0.c_2.n
                    val element = HorizontalAlignElement(centerHorizontally)
                    val state = p1 as T.y0_2
                    // The or operator does not short-circuit, so all six g and i calls run on
                    // every pass, even after one of them returns true.
                    val stateChanged = composerImpl.g(state) or composerImpl.g(dismiss)
                    val onClick = p5 as Function0<Any?>
                    val clickChanged = stateChanged or composerImpl.g(onClick) or composerImpl.g(expand)
                    val scope = p2 as Te.H_2
                    val anyChanged = clickChanged or composerImpl.i(scope) or composerImpl.g(collapse)
                    var semanticsBlock = composerImpl.I()
                    // Like layerBlock, semanticsBlock is rebuilt only when a check reports a
                    // change or the slot holds the marker. It captures state, the three strings,
                    // onClick and scope.
                    if (anyChanged || semanticsBlock === empty) {
                        semanticsBlock = C.x_2(state, dismiss, expand, collapse, onClick, scope, 2)
                        composerImpl.f0(semanticsBlock)
                    }
                    val handleModifier: Modifier = P0.l.a(element, true, semanticsBlock as Function1<Any?, Any?>)
                    val boxPolicy = C.v_2.d(i0.c_2.a, false)
                    val boxKeyHash = composerImpl.P
                    val boxLocalMap = composerImpl.m()
                    val boxModifier: Modifier = i0.a_2.d(composerImpl, handleModifier)
                    composerImpl.Y()
                    if (composerImpl.O) {
                        composerImpl.l(nodeFactory)
                    } else {
                        composerImpl.i0()
                    }
                    W.b_2.s(composerImpl, boxPolicy, setMeasurePolicy)
                    W.b_2.s(composerImpl, boxLocalMap, setLocalMap)
                    if (composerImpl.O || composerImpl.I() != boxKeyHash) {
                        u.a_2.p(boxKeyHash, composerImpl, boxKeyHash, setKeyHash)
                    }
                    W.b_2.s(composerImpl, boxModifier, setModifier)
                    sheetState.invoke(composerImpl, 0)
                    // This q(true) is inside the null check along with the box's Y(), so both run
                    // only when p4 is non-null.
                    composerImpl.q(true)
                }
                // This q(false) pairs with U(-1636564008) whether or not the box was emitted; p7
                // is then invoked with columnScope, and the final q(true) follows.
                composerImpl.q(false)
                (p7 as e0.b_2).invoke(columnScope, composerImpl, 6)
                composerImpl.q(true)
            }
            else -> {
                if ((0xb and changed) == 2) {
                    val skipComposer = composer as W.o_2
                    if (skipComposer.y()) {
                        skipComposer.O()
                        return
                    }
                }
                val paddingModifier: FillElement = androidx.compose.foundation.layout.c_2.c
                val setActiveSource2 = p5 as SetActiveSourceAction
                val setActiveSource = p4 as SetActiveSourceAction
                val titleCallback = p7 as DeepLinkHandler
                val menuModifier = p1 as LoginViewModel
                val navController = p2 as Function0<Any?>
                val onSignIn = p3 as Function1<Any?, Any?>
                val onSignUp = p6 as Function1<Any?, Any?>
                // ContentSlotLambda receives p1, p2, p4, p5, p3, p6, p7, which is the
                // LoginViewModel constructor's own argument order.
                z0.c_2.h(paddingModifier, null, null, null, null, null, 0, false, null, null, 0.0f, 0L, 0L, 0L, 0L,
                    e0.c_2.e(1560362587, composer, ContentSlotLambda(menuModifier, navController, setActiveSource, setActiveSource2, onSignIn, onSignUp, titleCallback)), composer, 6, 196608,
                    32766)
            }
        }
    }
}
