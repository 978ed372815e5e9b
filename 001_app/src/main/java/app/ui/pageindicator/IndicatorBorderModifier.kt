/*
 * Supplies the border modifier for a page indicator item from inside composition. With
 * IndicatorStyle.None it returns i0.p.a untouched. For any other style it reads the border colour
 * from colors.c, picks a target width and wraps width and colour into a v_2 stroke. That stroke
 * becomes either a bottom line drawn by IndicatorDrawLambda for the Line style or a
 * BorderModifierNodeElement around shape for every other style.
 */
package app.ui.pageindicator

import A.l
import Q.n0_2
import W.S0_2
import W.o_2
import androidx.compose.foundation.BorderModifierNodeElement
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import app.ui.lambdas.V_2
import app.ui.lambdas.s_2
import v.h_2
import w.v_2

class IndicatorBorderModifier(
    private val style: IndicatorStyle,
    private val enabled: Boolean,
    private val isSelected: Boolean,
    private val interactive: Boolean,
    private val interactionSource: l,
    private val colors: n0_2,
    private val selectedWidth: Float,
    private val unselectedWidth: Float,
    private val shape: Shape
): Function3<Modifier, Composer, Int, Modifier> {
    override fun invoke(
        then: Modifier,
        composer: Composer,
        changed: Int
    ): Modifier {
        val composerImpl = (composer as o_2)
        // Every U call below is matched by a q(false) on the same path: the None branch closes
        // this one at once, while the styled path closes its inner ones before the final q(false).
        composerImpl.U(-557896057)
        var result: Modifier = i0.p.a

        val none = IndicatorStyle.None
        if (style == none) {
            composerImpl.q(false)
        } else {
            composerImpl.U(376260289)
            val borderColor = colors.c(enabled, interactive, interactionSource, composerImpl, 0)
            // When enabled, h_2.a animates the width toward the selected or unselected target.
            // When disabled, the width is held at unselectedWidth. For example, selectedWidth 3
            // and unselectedWidth 1 give 3 for an enabled selected item but 1 for a disabled
            // selected one.
            val width = if (isSelected) selectedWidth else unselectedWidth
            val animatedWidth: S0_2
            if (enabled) {
                composerImpl.U(-48347713)
                animatedWidth = h_2.a(
                    width,
                    v.e_2.s(
                        150,
                        0,
                        null,
                        6
                    ),
                    null,
                    composerImpl,
                    48,
                    12
                )
                composerImpl.q(false)
            } else {
                composerImpl.U(-48251427)
                animatedWidth = androidx.compose.runtime.b_2.k(
                    f1.f_2(unselectedWidth), composerImpl)
                composerImpl.q(false)
            }
            val borderWidth = androidx.compose.runtime.b_2.k(
                v_2(
                    (animatedWidth.getValue() as f1.f_2).a,
                    V_2((borderColor.getValue() as s_2).a_4)
                ),
                composerImpl
            )
            composerImpl.q(false)
            if (style == IndicatorStyle.Line) {
                val stroke = borderWidth.getValue() as v_2
                result = androidx.compose.ui.draw.a_2.c(
                    result,
                    IndicatorDrawLambda(stroke.a, stroke, 0))
            } else {
                val stroke = borderWidth.getValue() as v_2
                val strokeWidth = stroke.a
                val brush = stroke.b
                // This branch replaces result instead of extending it, so the border element is
                // the whole returned modifier.
                result = BorderModifierNodeElement(strokeWidth, brush, shape)
            }
            composerImpl.q(false)
        }
        return result
    }
}
