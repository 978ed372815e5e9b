package app.util3

import Ce.S_2
import Ce.e0_2
import Ce.x_2
import app.util3.h_2

class TypeArgumentFormatter(
    private val renderer: h_2,
    private val caseIndex: Int
) : (Any?) -> Any? {

    /**
     * Case 0 renders a projection: "*" when c() is true, the bare type when invariant, otherwise
     * the variance's string form, a space and the type. Other indexes render an x_2 directly.
     */
    override fun invoke(o: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val projection = o as S_2
                when {
                    projection.c() -> "*"
                    else -> {
                        val type = projection.b()
                        val rendered = renderer.W(type)
                        if (projection.a() == e0_2.INVARIANT) rendered
                        else "${projection.a()} $rendered"
                    }
                }
            }
            else -> {
                val type = o as x_2
                renderer.W(type)
            }
        }
    }
}
