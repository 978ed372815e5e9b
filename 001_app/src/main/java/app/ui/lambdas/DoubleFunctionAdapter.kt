/*
 * Adapts a captured Kotlin lambda to DoubleUnaryOperator by calling it with the double and
 * converting its numeric result.
 */
package app.ui.lambdas

import java.util.function.DoubleUnaryOperator
import kotlin.jvm.internal.Lambda

/**
 * Exposes a Kotlin function of a [Double] as a [DoubleUnaryOperator].
 */
class DoubleFunctionAdapter(
    val function: Lambda<*>,
    val caseKind: Int
) : DoubleUnaryOperator {

    override fun applyAsDouble(d: Double): Double {
        return when(caseKind){
            // Both branches behave the same. A result that is not a Number throws
            // ClassCastException.
            0 -> ((function as (Double) -> Any?).invoke(d) as Number).toDouble()
            else -> ((function as (Double) -> Any?).invoke(d) as Number).toDouble()
        }
    }
}
