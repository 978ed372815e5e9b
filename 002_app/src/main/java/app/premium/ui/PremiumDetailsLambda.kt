/*
 * Implements a two-argument Compose lambda over (Composer, Int) whose kind field picks one of
 * seven bodies. Kinds 0, 1, 3, 4 and 5, and any other value through the else branch, cast value
 * and payload to the types their target expects and hand them, with loading and changed, to
 * another composable function. Kind 2 instead lays out a premium details header inline: a padded
 * row holding a weighted column with an optional image and a title, followed by a crown badge when
 * the content cannot be played. Because of the casts, value and payload must match the kind, or
 * invoke throws ClassCastException.
 */
package app.premium.ui

import C.m0_2
import C.v_2
import Kf.E_2
import P.U_2
import Q.W0_2
import Q.n3_2
import W.S0_2
import W.W_2
import W0.z_2
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app1001.common.domain.model.cms.LocaleData
import app1001.common.domain.model.subscription.PremiumContentType
import app1001.common.domain.model.subscription.SubscriptionUtilsKt
import com.google.accompanist.placeholder.material.PlaceholderKt
import i0.p
import id.C_2
import jd.G_2
import kotlin.jvm.functions.Function2
import app.ui.lambdas.O_2
import app.ui.lambdas.s_2
import tv.app1001.android.R
import app.feature.actions.u_2

// Shared composable lambda body; [kind] selects which content is rendered.
class PremiumDetailsLambda(val loading: Boolean, val value: Any?, val payload: Any?, val changed: Int, val kind: Int) : kotlin.jvm.internal.Lambda<C_2>(2), Function2<Composer, Int, C_2> {
    /**
     * Sets kind 6, which no when branch matches, so invoke reaches the else branch that casts
     * value to LocaleData and payload to xd.k_2.
     */
    constructor(value: LocaleData, loading: Boolean, payload: xd.k_2, changed: Int) : this(loading, value, payload, changed, 6)

    /**
     * Sets kind 2, the branch that renders the header inline with value as the title text and
     * payload as the PremiumContentType.
     */
    constructor(value: String, payload: PremiumContentType, changed: Int, loading: Boolean) : this(loading, value, payload, changed, 2)

    /**
     * Every branch returns the same C_2.a, so the return value carries no information; flags is
     * read only by kind 2.
     */
    override fun invoke(rawComposer: Composer, flags: Int): C_2 {
        val loading = this.loading
        val finalState = C_2.a
        val payload = this.payload
        val changed = this.changed
        val value = this.value
        when (this.kind) {
            0 -> {
                // Each forwarding branch passes changed with bit 1 set, so with changed = 4 the
                // callee receives W.b_2.u(5).
                AudioQualityAction.Content(loading, value as Modifier, payload as u_2, rawComposer, W.b_2.u(changed or 1))
                return finalState
            }
            1 -> {
                AudioQualityAction.TextContent(loading, value as String, payload as u_2, rawComposer, W.b_2.u(changed or 1))
                return finalState
            }
            2 -> {
                // Skips the body only when flags and 11 equal 2: flags 2 matches, while flags 3
                // gives 3 and does not. Even then, the early return happens only when composer.y()
                // is true, after composer.O() is called.
                if ((flags and 11) == 2) {
                    val composer = rawComposer as W.o_2
                    if (composer.y()) {
                        composer.O()
                        return finalState
                    }
                }
                // An empty title emits nothing at all, including no image and no crown.
                if ((value as String).length > 0) {
                    val modifier = p.a
                    val m = androidx.compose.foundation.layout.c_2.c(modifier, 1f)
                    val floatResource = E_2.a
                    // Applies the E_2.a amount on both the first and third float arguments of this
                    // call.
                    val paddedModifier = androidx.compose.foundation.layout.a_2.n(m, floatResource, 0f, floatResource, 16, 2)
                    val centerVertically = i0.c_2.l
                    val rowMeasurePolicy = m0_2.a(C.o_2.g, centerVertically, rawComposer, 54)
                    val composer = rawComposer as W.o_2
                    val defaultComponentParams = composer.P
                    val block = composer.m()
                    val rowModifier = i0.a_2.d(rawComposer, paddedModifier)
                    composer.Y()
                    if (composer.O) {
                        composer.l(H0.h_2.b)
                    } else {
                        composer.i0()
                    }
                    W.b_2.s(rawComposer, rowMeasurePolicy, H0.h_2.f)
                    W.b_2.s(rawComposer, block, H0.h_2.e)
                    // When composer.O is true or the stored value differs from composer.P,
                    // composer.P is handed to u.a_2.p. The same step follows in the column and
                    // crown box below.
                    if (composer.O || composer.I() != defaultComponentParams) {
                        u.a_2.p(defaultComponentParams, composer, defaultComponentParams, H0.h_2.i)
                    }
                    W.b_2.s(rawComposer, rowModifier, H0.h_2.c)
                    if (!(1.0f > 0.0)) {
                        D.a_2.a("invalid weight; must be greater than zero")
                    }
                    // Weight 1 with fill true lets the column take the row space the crown box
                    // leaves over.
                    val weightElement = LayoutWeightElement(Sa.f_2.I(1.0f, Float.MAX_VALUE), true)
                    val columnMeasurePolicy = C.C_2.a(C.o_2.g(4), i0.c_2.m, rawComposer, 6)
                    val defaultComponentParams2 = composer.P
                    val block2 = composer.m()
                    val columnModifier = i0.a_2.d(rawComposer, weightElement)
                    composer.Y()
                    if (composer.O) {
                        composer.l(H0.h_2.b)
                    } else {
                        composer.i0()
                    }
                    W.b_2.s(rawComposer, columnMeasurePolicy, H0.h_2.f)
                    W.b_2.s(rawComposer, block2, H0.h_2.e)
                    if (composer.O || composer.I() != defaultComponentParams2) {
                        u.a_2.p(defaultComponentParams2, composer, defaultComponentParams2, H0.h_2.i)
                    }
                    W.b_2.s(rawComposer, columnModifier, H0.h_2.c)
                    // The group keyed -1270174562 wraps the cached state for value2 and ends with
                    // composer.q(false) below.
                    composer.U(-1270174562)
                    val value2 = payload as PremiumContentType
                    val intProgression = composer.g(value2)
                    var defaultComponentParams3 = composer.I()
                    // Rebuilds the state from I.b_2(value2, 5) when g reports that value2 changed
                    // or the slot holds W.k_2.a. Otherwise the stored S0_2 is reused across
                    // recompositions.
                    if (intProgression || defaultComponentParams3 == W.k_2.a) {
                        defaultComponentParams3 = androidx.compose.runtime.b_2.e(I.b_2(value2, 5))
                        composer.f0(defaultComponentParams3)
                    }
                    composer.q(false)
                    // A null Int here means no image is drawn above the title.
                    val v2Var = (defaultComponentParams3 as S0_2).getValue() as Int?
                    composer.U(-1270139700)
                    if (v2Var != null) {
                        z0.c_2.c(v2Var.toInt(), 6, rawComposer, androidx.compose.foundation.layout.c_2.k(modifier, 40))
                    }
                    composer.q(false)
                    val screenTitleTextSize = eb.a_2.H(24)
                    val fontFamily = z_2.d
                    val textColor = G_2.A(rawComposer).f()
                    // Tags the title modifier with "details_title" before the placeholder is
                    // layered on.
                    val modifier4 = nd.i_2.U(modifier, "details_title")
                    val material2Alpha = G_2.A(rawComposer).d()
                    val color = Pg.a_2.z
                    val rememberStateWithNotification = s_2.b(0.5f, material2Alpha)
                    // The accompanist placeholder covers the title while loading is true, using a
                    // highlight built from 0.5f and the theme's d() value.
                    val modifier5 = PlaceholderKt.`placeholder-cf5BqRc$default`(modifier4, loading, rememberStateWithNotification, null, null, null, null, 60, null)
                    // Draws value as the title with text size eb.a_2.H(24), font z_2.d and the
                    // theme's f() color.
                    n3_2.b(value as String, modifier5, textColor, screenTitleTextSize, null, fontFamily, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, rawComposer, 199680, 0, 131024)
                    // Closes the weighted column opened above, so the crown box that follows
                    // becomes the row's second child.
                    composer.q(true)
                    composer.U(-1224856710)
                    // The crown appears only when canPlay returns false for value2 and changed.
                    if (!SubscriptionUtilsKt.canPlay(value2, changed)) {
                        val modifier7 = androidx.compose.foundation.layout.c_2.k(modifier, 40)
                        val min = 12f
                        // Corner size 12 is used both for the clip passed to u6.a_2.r and for the
                        // shape passed to md.a_2.g.
                        val backgroundColor = md.a_2.g(u6.a_2.r(modifier7, K.g_2.a(min)), 2, G_2.A(rawComposer).c(), K.g_2.a(min))
                        val doubleTapShortcutAliceBlue = s_2.i
                        val rectangleShape = O_2.a
                        val backgroundColor2 = androidx.compose.foundation.a_2.b(backgroundColor, doubleTapShortcutAliceBlue, rectangleShape)
                        val boxMeasurePolicy2 = v_2.d(i0.c_2.e, false)
                        val defaultComponentParams4 = composer.P
                        val block3 = composer.m()
                        val boxModifier = i0.a_2.d(rawComposer, backgroundColor2)
                        composer.Y()
                        if (composer.O) {
                            composer.l(H0.h_2.b)
                        } else {
                            composer.i0()
                        }
                        W.b_2.s(rawComposer, boxMeasurePolicy2, H0.h_2.f)
                        W.b_2.s(rawComposer, block3, H0.h_2.e)
                        if (composer.O || composer.I() != defaultComponentParams4) {
                            u.a_2.p(defaultComponentParams4, composer, defaultComponentParams4, H0.h_2.i)
                        }
                        W.b_2.s(rawComposer, boxModifier, H0.h_2.c)
                        // The crown drawable carries the content description "Premium Content" and
                        // is tinted with the theme's c() color.
                        W0_2.a(A6.g_2.O(R.drawable.premium_crown, rawComposer, 0), "Premium Content", androidx.compose.foundation.layout.c_2.k(modifier, 24), G_2.A(rawComposer).c(), rawComposer, 440, 0)
                        composer.q(true)
                    }
                    // These closes must match the opens above in order: q(false) ends group
                    // -1224856710 and q(true) ends the row.
                    composer.q(false)
                    composer.q(true)
                }
                return finalState
            }
            3 -> {
                mh.g_2.E(loading, value as d1.j_2, payload as U_2, rawComposer, W.b_2.u(changed or 1))
                return finalState
            }
            4 -> {
                n4.i_2.c(loading, value as Modifier, payload as e0.b_2, rawComposer, W.b_2.u(changed or 1))
                return finalState
            }
            5 -> {
                nd.j_2.j(loading, value as W_2, payload as xd.k_2, rawComposer, W.b_2.u(changed or 1))
                return finalState
            }
            else -> {
                // Reached by kind 6 from the LocaleData constructor and by any kind outside 0 to
                // 5. Note that this call takes value before loading, unlike the other branches.
                o0.c_2.c(value as LocaleData, loading, payload as xd.k_2, rawComposer, W.b_2.u(changed or 1))
                return finalState
            }
        }
    }
}
