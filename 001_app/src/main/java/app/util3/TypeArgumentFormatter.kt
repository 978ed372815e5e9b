/*
 * Renders type arguments to text with the given DescriptorRendererImpl: index 0 formats a type
 * projection, and any other index renders a plain type.
 */
package app.util3

import kotlin.reflect.jvm.internal.impl.types.TypeProjection as S_2
import kotlin.reflect.jvm.internal.impl.types.Variance as e0_2
import kotlin.reflect.jvm.internal.impl.types.KotlinType as x_2
import kotlin.reflect.jvm.internal.impl.renderer.DescriptorRendererImpl as h_2

class TypeArgumentFormatter(
    private val renderer: h_2,
    private val caseIndex: Int
) : (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val projection = o as S_2
                when {
                    // A star projection becomes "*" without rendering any type.
                    projection.isStarProjection -> "*"
                    else -> {
                        val type = projection.type
                        val rendered = renderer.renderType(type)
                        // An INVARIANT kind yields the bare rendering, and any other kind is
                        // prefixed with its toString and a space.
                        if (projection.projectionKind == e0_2.INVARIANT) rendered
                        else "${projection.projectionKind} $rendered"
                    }
                }
            }
            else -> {
                val type = o as x_2
                renderer.renderType(type)
            }
        }
    }
}
