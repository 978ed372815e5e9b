/*
 * Maps an integer case, fixed at construction, to one of fifteen behaviours of a single-argument
 * function. Cases 0 through 10 cast the argument to j_2, call a fixed sequence of its methods and
 * yield whatever the last call returns. Cases 11 and 13 cast to V_2 and return constant strings,
 * while 12 and every other index cast to Ce.x_2 and return the argument itself.
 */
package app.util3

import Kd.m_2
import Qd.V_2
import jd.G_2
import jd.x_2
import app.util3.b_2
import app.util3.i_2
import app.util3.j_2
import app.util3.o_2
import app.util3.r_2
import app.util3.s_2

class RenderOptionSetter(private val caseIndex: Int) : Function1<Any, Any?> {

    /**
     * Each branch casts first, so an argument of the wrong type throws ClassCastException before
     * any of its calls run.
     */
    override fun invoke(p1: Any): Any? {
        return when (caseIndex) {
            0 -> { val it = p1 as j_2
                it.k()
                it.i(x_2.a) }
            1 -> { val it = p1 as j_2
                it.k()
                it.i(x_2.a)
                it.g() }
            2 -> { val it = p1 as j_2
                it.k() }
            3 -> { val it = p1 as j_2
                it.i(x_2.a)
                it.c(b_2.c)
                it.l(o_2.ONLY_NON_SYNTHESIZED) }
            4 -> { val it = p1 as j_2
                it.h()
                it.c(b_2.b)
                it.i(i_2.c) }
            5 -> { val it = p1 as j_2
                it.i(i_2.b) }
            6 -> { val it = p1 as j_2
                it.i(i_2.c) }
            7 -> { val it = p1 as j_2
                val format: r_2 = s_2.PLAIN
                it.m()
                it.i(i_2.c) }
            8 -> { val it = p1 as j_2
                it.k()
                it.i(x_2.a)
                it.c(b_2.c)
                it.d()
                it.l(o_2.NONE)
                it.a()
                it.b()
                it.g()
                it.e() }
            9 -> { val it = p1 as j_2
                it.c(b_2.c)
                it.l(o_2.ONLY_NON_SYNTHESIZED) }
            10 -> { val it = p1 as j_2
                // Reads the current f() value, passes it with an e0 built from m_2.p and m_2.q to
                // G_2.Y, and hands that result to j.
                it.j(G_2.Y(it.f(), jd.o_2.e0(arrayOf(m_2.p, m_2.q)))) }
            11 -> { p1 as V_2
                "" }
            12 -> p1 as Ce.x_2
            13 -> { p1 as V_2
                "..." }
            else -> p1 as Ce.x_2
        }
    }

    /**
     * Each preset holds only its index, so one shared instance per case is enough. PRESET_14 falls
     * into the else branch and behaves like PRESET_12.
     */
    companion object {
        val PRESET_0 = RenderOptionSetter(0)
        val PRESET_1 = RenderOptionSetter(1)
        val PRESET_2 = RenderOptionSetter(2)
        val PRESET_3 = RenderOptionSetter(3)
        val PRESET_4 = RenderOptionSetter(4)
        val PRESET_5 = RenderOptionSetter(5)
        val PRESET_6 = RenderOptionSetter(6)
        val PRESET_7 = RenderOptionSetter(7)
        val PRESET_8 = RenderOptionSetter(8)
        val PRESET_9 = RenderOptionSetter(9)
        val PRESET_10 = RenderOptionSetter(10)
        val PRESET_11 = RenderOptionSetter(11)
        val PRESET_12 = RenderOptionSetter(12)
        val PRESET_13 = RenderOptionSetter(13)
        val PRESET_14 = RenderOptionSetter(14)
    }
}
