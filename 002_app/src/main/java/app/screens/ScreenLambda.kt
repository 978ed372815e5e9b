/*
 * Runs one of ten unrelated callbacks through a single invoke, picked by kind, with five untyped
 * slots whose meaning depends on that kind. Each branch casts its argument and the slots it needs
 * to concrete types, so a slot filled for a different kind fails with a ClassCastException. Most
 * branches return C_2.a, branches 6 and 7 return what Cf.e_2 builds, and the last branch returns a
 * Boolean. The two secondary constructors fix kind to 9 and 1 and map their named parameters onto
 * the slots in order.
 */
package app.screens

import C.b0_2

import E.H_2
import E.y_2

import I0.A0_2
import I0.s1_2

import Jg.p

import L.D_2
import L.G0_2
import L.d0_2
import L.t0_2

import N.s_2

import O3.G_2

import S2.r_2

import W.W_2

import X0.w_2

import android.os.Bundle
import android.view.WindowManager

import androidx.fragment.app.Q_2

import app1001.common.domain.model.cms.Page

import id.C_2

import j1.q_2

import java.util.ArrayList

import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.n_2
import kotlin.jvm.internal.v_2
import kotlin.jvm.internal.x_2
import kotlin.jvm.internal.z_2

import app.player.u_2

import player.cast.session.K_2

import y.R0_2
import y.Z_2
import y.a0_2

import app.feature.actions.Y_2
import app.feature.actions.t_2

/**
 * Slots are read only inside invoke, and each kind reads a different subset in a fixed order.
 */
class ScreenLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val kind: Int
) : n_2(1), xd.k_2 {

    constructor(
        page: Page,
        onProfileAction: xd.a_2,
        onProfileSecondaryAction: xd.a_2,
        onLanguageAction: xd.a_2,
        languageState: K_2
    ) : this(page, onProfileAction, onProfileSecondaryAction, onLanguageAction, languageState, 9)

    constructor(
        content: Function2<*, *, *>,
        state: H_2,
        leadingItem: e0.b_2,
        middleItem: e0.b_2,
        trailingItem: e0.b_2
    ) : this(content, state, leadingItem, middleItem, trailingItem, 1)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val builder = p1 as G_2
                val content = NavigationContentLambda(
                    first as Eb.i_2,
                    second as app.feature.actions.C_2,
                    third as app.feature.actions.C_2,
                    fourth as u_2,
                    fifth as t_2,
                    0
                )
                // Registers the "voucher_destination" route, and its content is built once from
                // all five slots.
                La.c_2.c0(builder, "voucher_destination", null, null, e0.b_2(-1205115795, content, true), 6)
                C_2.a
            }
            1 -> {
                val labels = p1 as y_2
                val actions = third as e0.b_2
                // The three wrapped items are added in slot order third, fourth, fifth before
                // first is called with the same receiver and second.
                y_2.b(labels, null, e0.b_2(-616770516, p(actions, 5), true), 3)
                y_2.b(labels, null, e0.b_2(-530378781, p(fourth as e0.b_2, 6), true), 3)
                y_2.b(labels, null, e0.b_2(-266357916, p(fifth as e0.b_2, 7), true), 3)
                (first as Function2<Any?, Any?, Any?>).invoke(labels, second as H_2)
                C_2.a
            }
            2 -> {
                val selection = p1 as r0.c_2
                selection.m0()
                val startArrowLayout = first as N.m_2
                val alpha = startArrowLayout.c.j()
                // When alpha is exactly zero nothing is drawn, but the branch still returns
                // normally.
                if (alpha != 0f) {
                    val arrowPositionOffset = (third as w_2).b
                    val coordinator = second as X0.p
                    val textPositionCursor = fourth as d0_2

                    // Only the high 32 bits of the packed offset are used as the horizontal
                    // position.
                    val arrowX = coordinator.t((arrowPositionOffset shr 32).toInt())
                    val textLayout: G0_2? = textPositionCursor.d()
                    // With no text layout the cursor rectangle falls back to all zeros, so the
                    // line is placed at the top of the area.
                    val cursorRect = if (textLayout != null) textLayout.a.c(arrowX) else o0.f_2(0f, 0f, 0f, 0f)
                    val arrowPadding = Sa.f_2.G(Math.floor(selection.c0(t0_2.a).toDouble()).toFloat(), 1f)
                    // Half the stroke width sets both bounds: the cursor top plus half, and the
                    // drawing height minus half.
                    val baseLineTop = arrowPadding / 2
                    var arrowY = Sa.f_2.G(
                        Sa.f_2.I(
                            cursorRect.a + baseLineTop,
                            Float.fromBits((selection.getSize_NH_jbRc() shr 32).toInt()) - baseLineTop
                        ),
                        baseLineTop
                    )
                    // Odd widths sit on half pixels so the line is drawn sharp
                    arrowY = if (arrowPadding.toInt() % 2 == 1) {
                        // For example, width 3 and arrowY 10.7 gives 10.5, while width 2 turns
                        // 10.7 into 11.
                        Math.floor(arrowY.toDouble()).toFloat() + 0.5f
                    } else {
                        Math.rint(arrowY.toDouble()).toFloat()
                    }
                    // Two floats are packed into one Long, arrowY in the high word and the
                    // rectangle edge in the low word, and the mask stops a negative bit pattern
                    // from filling the high word with sign bits.
                    val topY = (arrowY.toRawBits().toLong() shl 32) or (cursorRect.b.toRawBits().toLong() and 0xffffffffL)
                    val bottomY = (arrowY.toRawBits().toLong() shl 32) or (cursorRect.d.toRawBits().toLong() and 0xffffffffL)
                    r0.f_2.g(selection, fifth as p0.p, topY, bottomY, arrowPadding, alpha, 432)
                }
                C_2.a
            }
            3 -> {
                val fieldState = p1 as N.w_2
                val style: s_2? = (second as N.f_2).a
                // The slots are copied onto the field state, and a null style clears e, f and g
                // rather than keeping their old values.
                fieldState.h = first as w_2
                fieldState.i = third as X0.j_2
                fieldState.c = fourth as b0_2
                fieldState.d = fifth as D_2
                fieldState.e = style?.b
                fieldState.f = style?.c
                fieldState.g = if (style != null) H0.e_2.i(style, A0_2.s) as s1_2 else null
                C_2.a
            }
            4 -> {
                val close = p1 as O3.l
                (first as v_2).a = true
                val entries = second as ArrayList<O3.l>
                val idx = entries.indexOf(close)
                val popped: List<O3.l> = if (idx != -1) {
                    val deeper = third as x_2
                    val start = deeper.a
                    val end = idx + 1
                    // The range runs from the last saved position through the matched entry, and
                    // subList throws if that saved position is past idx + 1.
                    val range = entries.subList(start, end)
                    // Advancing the saved position to end makes the next call start after this
                    // entry, so no entry is reported twice.
                    deeper.a = end
                    range
                } else {
                    jd.v_2.a
                }
                (fourth as O3.s_2).a(close.b, fifth as Bundle, close, popped)
                C_2.a
            }
            5 -> {
                val lists = p1 as y_2
                val items = first as List<*>
                val size = items.size
                val keys = Af.g_2(items, 8)
                // Keys and row content come from the same list as size, so the count and its keys
                // stay consistent.
                val row = Sf.m_2(items, second as xd.k_2, third as xd.k_2, fourth as xd.k_2, fifth as Y_2)
                (lists as E.l).i(size, null, keys, e0.b_2(-632812321, row, true))
                C_2.a
            }
            6 -> {
                val keyboardCallback = com.google.firebase.crashlytics.internal.common.j_2(fifth as W_2, 9)
                val platformTextInputService = fourth as Q_2
                val inputSession = (second as h.h_2).d(third as String, platformTextInputService, keyboardCallback)
                val holder = first as f.a_2
                // The new session is stored on the holder before the result is built from it.
                holder.a = inputSession
                Cf.e_2(holder, 11)
            }
            7 -> {
                val window = first as q_2
                val textInputService: WindowManager.LayoutParams = window.g
                // The view is added to the window manager with its own layout params before it is
                // configured from the slots.
                window.f.addView(window, textInputService)
                window.f(second as xd.a_2, third as j1.u_2, fourth as String, fifth as f1.m_2)
                Cf.e_2(window, 14)
            }
            8 -> {
                val client = p1 as Kb.i_2
                val contentNegotiation = client.d
                // The previous value of client.d is wrapped, not discarded, so earlier settings
                // still apply.
                client.d = Cc.b_2(2, contentNegotiation as xd.k_2)
                val finalCodeContext = p0.m_2(4, third as String, fourth as Map<*, *>)
                client.a(Qb.g_2.b, Kb.h_2(finalCodeContext, 19))
                client.a(Tb.g_2.c, r5.i_2(fifth as C1.e_2, 1))
                client.g = true
                client.a(Ub.m_2.e, r5.h_2.i)
                client.a(first as Rb.d_2, Kb.b_2.j)
                // The Ktor auth plugin is configured with second, after the other plugins in this
                // order.
                client.a(io.ktor.client.plugins.auth.g_2.b, second as r5.f_2)
                C_2.a
            }
            9 -> {
                val buildingApi = p1 as G_2
                val page = first as Page
                val ScreenBody = ProfileDestinationContent(page, second as xd.a_2, third as xd.a_2)
                // Registers two routes in order: "profile_destination", then
                // "profile/languageSelection".
                La.c_2.c0(buildingApi, "profile_destination", null, null, e0.b_2(-1119166127, ScreenBody, true), 6)
                val navController = ug.c_2(fourth as xd.a_2, fifth as K_2, 1)
                La.c_2.c0(buildingApi, "profile/languageSelection", null, null, e0.b_2(-1096281016, navController, true), 6)
                C_2.a
            }
            else -> {
                val floatValue = (p1 as Number).toFloat()
                val scrollLogic = first as r_2
                val delta = r_2.g(scrollLogic.f as Ve.g_2)
                // A null delta leaves every slot unchanged and makes invoke return false.
                if (delta != null) {
                    scrollLogic.h(delta)
                    val total = second as z_2
                    val combined = (total.a as a0_2).a(delta)
                    total.a = combined
                    val renderer = fourth as R0_2
                    val consumed = renderer.f(renderer.d(combined.a))
                    (third as kotlin.jvm.internal.w_2).a = consumed
                    (fifth as v_2).a = !Z_2.a(consumed - floatValue)
                }
                delta != null
            }
        }
    }
}
