/*
 * Bundles several callbacks into one two-argument function whose kind picks the branch: composable
 * content builders, an HTTP header handler, request builders for subscription activation and
 * favorites, and two update callbacks. The two captured values are cast per branch. The secondary
 * constructors fix the kind: 1 for the header handler and 4 for the onClick layout.
 */
package app.player

import C.m0_2
import C.o0_2
import W.b0_2
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app1001.common.domain.model.subscription.ActivateSubscriptionRequest
import kotlin.jvm.internal.Ref
import mobile.feature.player.brightcove.BitmovinPlayerActivity
import player.cast.session.K_2
import app.api.f0_2
import y.s0_2

class ViewLambda(
    val kind: Int,
    val captured1: Any?,
    val captured2: Any?
) : Function2<Any?, Any?, Any?> {

    /**
     * call is not stored; the flag reference goes to captured1 and the response to captured2.
     */
    constructor(transferEncodingSeen: Ref.BooleanRef, call: fc.i_2, response: sc.r_2) : this(1, transferEncodingSeen, response)

    /**
     * Puts the state in captured1 and k in captured2.
     */
    constructor(k: K_2, state: MutableState<*>) : this(4, state, k)

    override fun invoke(p1: Any?, p2: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p1 as Composer
                // Flags 2 give 2 and allow the early exit when y() is true; flags 3 give 3 and
                // always emit content.
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val composerImpl = composer as W.o_2
                    if (composerImpl.y()) {
                        composerImpl.O()
                        return Unit
                    }
                }
                // Wraps PlayAction content for the activity in the layout direction read from
                // captured1's state; 48 is passed as the change flags.
                AppScreens.ProvideLocalizedLayoutDirection(
                    (captured1 as MutableState<*>).value as x4.b_2,
                    e0.c_2.e(
                        751145616,
                        composer,
                        PlayAction(
                            captured2 as BitmovinPlayerActivity,
                            0
                        )
                    ),
                    composer,
                    48
                )
                return Unit
            }
            1 -> {
                val name = p1 as String
                val values = p2 as List<*>
                // Matching is case-sensitive, so only these exact spellings are caught.
                if ("Transfer-Encoding".equals(name)) {
                    (captured1 as Ref.BooleanRef).element = true
                } else if ("Upgrade".equals(name)) {
                    // Throws before any values of this header are added.
                    throw sc.k_2("Upgrade", "non-upgrading response")
                }
                // Every value is added, including those of Transfer-Encoding.
                for (value in values as List<String>) {
                    ((captured2 as sc.r_2) as oc.u_2).m.h(name, value, true)
                }
                return Unit
            }
            2 -> {
                val url = p1 as bc.G_2
                z0.c_2.u(url, "svod/subscription")
                val o = P5.o_2(2)
                val request = captured2 as ActivateSubscriptionRequest
                // The six request fields are put into o in this order before o.b() builds the body
                // stored on d.
                j4.a_2.I(
                    o,
                    "productId", request.productId
                )
                j4.a_2.I(
                    o,
                    "purchaseTime", request.purchaseTime
                )
                j4.a_2.I(
                    o,
                    "purchaseToken", request.purchaseToken
                )
                j4.a_2.I(
                    o,
                    "sourceId", request.sourceId
                )
                j4.a_2.I(
                    o,
                    "signature", request.signature
                )
                j4.a_2.I(
                    o,
                    "source", request.source
                )
                val a = o.b()
                val d = captured1 as Xb.d_2
                d.d = a
                // Type information for lf.A_2 is attached to d before r5.l.b receives it.
                val kType = kotlin.jvm.internal.A_2.d(lf.A_2::class.java)
                val type = Ed.I_2.H(kType)
                g0.q_2.y(kotlin.jvm.internal.A_2.a, lf.A_2::class.java, type, kType, d)
                r5.l.b(d)
                return Unit
            }
            3 -> {
                val url = p1 as bc.G_2
                // The locale query parameter is set before the path is applied.
                url.j.j(
                    "locale", (captured2 as f0_2).a
                )
                z0.c_2.u(url, "svod/accounts/favorites")
                r5.l.b(captured1 as Xb.d_2)
                return Unit
            }
            4 -> {
                val composer = p1 as Composer
                // This is the same skip test as kind 0.
                if (((p2 as Number).toInt() and 0xb) == 2) {
                    val skippingComposer = composer as W.o_2
                    if (skippingComposer.y()) {
                        skippingComposer.O()
                        return Unit
                    }
                }
                val modifier: Modifier = androidx.compose.foundation.layout.a_2.j(
                    androidx.compose.foundation.layout.c_2.c(i0.p.a, 1.0f),
                    16f
                )
                val measurePolicy: o0_2 = m0_2.a(C.o_2.e, i0.c_2.j, composer, 6)
                val composerImpl = composer as W.o_2
                val compositeKeyHash = composerImpl.P
                val localMap: b0_2 = composerImpl.m()
                val materialized = i0.a_2.d(composer, modifier)
                val constructor = H0.h_2.b
                composerImpl.Y()
                // When O is true the node is created with constructor; otherwise i0() is called
                // instead.
                if (composerImpl.O) {
                    composerImpl.l(constructor)
                } else {
                    composerImpl.i0()
                }
                W.b_2.s(composer, measurePolicy, H0.h_2.f)
                W.b_2.s(composer, localMap, H0.h_2.e)
                val setHash = H0.h_2.i
                // The composite key hash is written only when O is true or when I() differs from
                // it.
                if (composerImpl.O || composerImpl.I() != compositeKeyHash) {
                    u.a_2.p(compositeKeyHash, composerImpl, compositeKeyHash, setHash)
                }
                W.b_2.s(composer, materialized, H0.h_2.c)
                composerImpl.U(1723620885)
                val k = captured2 as K_2
                val changed = composerImpl.g(k)
                var remembered = composerImpl.I()
                // The click handler is rebuilt when g(k) reports that k changed or the slot holds
                // the W.k_2.a marker, then stored with f0; otherwise the stored one is reused.
                if (changed || remembered === W.k_2.a) {
                    remembered = xg.k_2(k, captured1 as MutableState<*>, 0)
                    composerImpl.f0(remembered)
                }
                val onClick = remembered as Function0<*>
                composerImpl.q(false)
                Sa.f_2.c(onClick, null, false, null, null, null, null, null, null, xg.c_2.c, composer, 805306368, 510)
                composerImpl.q(true)
                return Unit
            }
            5 -> {
                val u = p1 as B0.u_2
                val a2 = (p2 as o0.d_2).a
                jd.G_2.l(captured1 as C0.e_2, u)
                val g1 = (captured2 as y.K_2).g
                // g may be null, in which case only jd.G_2.l runs.
                if (g1 != null) {
                    g1.c(y.s_2(a2))
                }
                return Unit
            }
            else -> {
                val floatValue = (p1 as Number).toFloat()
                (p2 as Number).toFloat()
                val w = captured1 as Ref.FloatRef
                val a2 = w.element
                // Adds the mapped delta back: with element 2 and p1 5, a receives 3 and element
                // becomes a(3) + 2.
                w.element = (captured2 as s0_2).a(floatValue - a2) + a2
                return Unit
            }
        }
    }
}
