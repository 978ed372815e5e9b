/*
 * Bundles many small callbacks into one Function0. Its kind picks the branch, and its two captured
 * values are cast for that branch, so a kind paired with the wrong captures fails with
 * ClassCastException on invoke. Some branches run a side effect and return Unit, such as updating
 * state, calling a handler or unregistering a network callback. Others compute a value, such as a
 * progress label, an index or a filtered list.
 */
package app.player

import F0.Z_2
import Lg.y0_2
import Lg.z0_2
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Shape
import app1001.common.domain.model.AuthState
import app1001.common.domain.model.MediaKt
import app1001.common.domain.model.Program
import app1001.common.domain.model.cms.ApplicationStatus
import app1001.common.domain.model.cms.LocaleData
import bc.E_2
import app.main.F_2
import app.main.p0_2
import ge.Q_2
import java.time.Clock
import kotlin.jvm.internal.Ref
import player.d0_2
import player.o0_2
import player.cast.session.K_2
import tv.app1001.android.R
import w.N_2
import app.feature.actions.Y_2

class StateActionLambda(
    val kind: Int,
    val captured1: Any?,
    val captured2: Any?
) : Function0<Any?> {

    /**
     * Reorders its arguments so the state becomes captured1 and captured2 stays in the second
     * slot.
     */
    constructor(captured2: Any?, state: MutableState<*>, kind: Int) : this(kind, state, captured2)

    override fun invoke(): Any? {
        val index = -1
        val unit = Unit
        val i1 = captured2
        val h1 = captured1
        when (kind) {
            0 -> {
                val s0 = h1 as MutableState<*>
                // For A 3, B 10 and suffix "min" this yields "3 / 10 min".
                return "${(s0.value as r4.f_2).A} / ${(s0.value as r4.f_2).B} ${i1 as String}"
            }
            1 -> {
                ((h1 as C1.e_2).e as o0_2).invoke(d0_2(i1 as Context))
                return unit
            }
            2 -> {
                (h1 as MutableState<Boolean>).value = false
                (i1 as Function0<*>).invoke()
                return unit
            }
            3 -> {
                (h1 as Function1<LocaleData, Unit>).invoke(i1 as LocaleData)
                return unit
            }
            4 -> {
                val value = (h1 as MutableState<*>).value as String
                (i1 as K_2).invoke(value)
                return unit
            }
            5 -> {
                val s0 = h1 as MutableState<*>
                (i1 as K_2).invoke(
                    F_2((s0.value as p0_2).i, (s0.value as p0_2).h)
                )
                return unit
            }
            6 -> {
                (h1 as Ve.k_2).c(i1)
                return unit
            }
            7 -> {
                (h1 as v4.i_2).a.unregisterNetworkCallback(i1 as v4.d_2)
                return unit
            }
            8 -> {
                (h1 as v4.n_2).a.unregisterNetworkCallback(i1 as v4.d_2)
                return unit
            }
            9 -> {
                (h1 as Function1<Program, Unit>).invoke(i1 as Program)
                return unit
            }
            10 -> {
                val q = (h1 as MutableState<*>).value as k5.j_2
                val now = Clock.systemUTC().instant().toEpochMilli()
                // First program currently on air
                val firstOrNull = q.f.firstOrNull {
                    now < it.endTime && it.startTime <= now
                }
                // endTime is exclusive: with now 1000, a program from 900 to 1000 is skipped and
                // one from 900 to 1001 matches; with no match nothing is invoked.
                if (firstOrNull != null) {
                    (i1 as Y_2).invoke(MediaKt.createMedia(firstOrNull))
                }
                return unit
            }
            11 -> {
                val q = h1 as w.q_2
                val shape: Shape = q.d
                val size: r0.f_2 = i1 as r0.c_2
                // Replaces q.i with what the shape's g returns for this size and layout direction.
                q.i = shape.g(size.size, size.layoutDirection, size)
                return unit
            }
            12 -> {
                val a2 = Z_2.a
                val o = H0.e_2.i(i1 as N_2, a2)
                (h1 as Ref.ObjectRef<Any?>).element = o
                return unit
            }
            13 -> {
                (h1 as Function1<ApplicationStatus, Unit>).invoke(i1 as ApplicationStatus)
                return unit
            }
            14 -> {
                val a2 = (h1 as ye.B_2).a
                return (a2.a as ye.i_2).e.n(i1 as Q_2, a2.b as ie.e_2)
            }
            15 -> {
                val e: E_2 = u6.a_2.k()
                e.y0((h1 as zc.m_2).a.parameters)
                val s: Ac.s_2 = i1 as bc.C_2
                s.a(Ac.u_2(e, 1))
                return e.build()
            }
            16 -> {
                val items = (h1 as Qe.b_2) as Iterable<r4.h_2>
                // This is a case-sensitive substring match: with f values "live" and "news" and i1
                // "/news/5", the result is 1.
                val map = items.map { it.f }.indexOfFirst {
                    (i1 as String).contains(it, false)
                }
                // Only positions 0 to 4 are returned; no match, or a later match, gives -1.
                return if (map in 0..4) map else index
            }
            17 -> {
                val d = i1 as tf.d_2
                // Calls d.h for both route strings with true before publishing the voucherRedeemed
                // success message.
                d.h("voucher_screen", true)
                d.h("subscription?assetId={assetId}", true)
                val w = h1 as MutableState<y0_2>
                w.value = y0_2(R.string.voucherRedeemed, z0_2.Success)
                return unit
            }
            18 -> {
                val s0 = h1 as MutableState<*>
                // Keeps items with i set, then applies login rules: e without d survives only when
                // logged in, d without e survives only when logged out, and items with both or
                // neither always survive.
                val list = ((i1 as Qe.b_2) as Iterable<r4.h_2>).filter { it.i }.filter {
                    val e = it.e
                    if (!e || !(s0.value as AuthState).isLoggedIn()) {
                        val d2 = it.d
                        if ((!d2 || (s0.value as AuthState).isLoggedIn()) && (it.e || d2)) {
                            return@filter false
                        }
                    }
                    return@filter true
                }
                return Sa.f_2.A0(list)
            }
            else -> {
                // This is the same lookup as kind 16, but the list is read from a State on each
                // call.
                val items = (h1 as State<*>).value as Qe.b_2
                val map = (items as Iterable<r4.h_2>).map { it.f }.indexOfFirst {
                    (i1 as String).contains(it, false)
                }
                return if (map in 0..4) map else -1
            }
        }
    }
}
