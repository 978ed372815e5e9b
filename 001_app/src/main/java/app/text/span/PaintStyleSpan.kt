package app.text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import app.ui.lambdas.O_2
import r0.g_2
import r0.i_2
import r0.j_2

/**
 * UpdateAppearance marks this span as changing only how text is drawn, so it does not force text
 * to be measured again.
 */
class PaintStyleSpan(
    val style: g_2
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        if (tp == null) return

        // Style types other than these two leave the paint unchanged.
        when (style) {
            is i_2 -> {
                tp.style = Paint.Style.FILL
            }
            is j_2 -> {
                tp.style = Paint.Style.STROKE
                tp.strokeWidth = style.a
                tp.strokeMiter = style.b

                val joinStyles = style.d
                // Checks run in the order 0, 1, 2 and the first match wins. If none matches, the
                // join falls back to MITER.
                val join = when {
                    O_2.t(joinStyles, 0) -> Paint.Join.MITER
                    O_2.t(joinStyles, 1) -> Paint.Join.ROUND
                    O_2.t(joinStyles, 2) -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                tp.strokeJoin = join

                val capStyles = style.c
                // Same order as the join checks. If nothing matches, the cap is BUTT.
                val cap = when {
                    O_2.s(capStyles, 0) -> Paint.Cap.BUTT
                    O_2.s(capStyles, 1) -> Paint.Cap.ROUND
                    O_2.s(capStyles, 2) -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                tp.strokeCap = cap

                // The stroke's path effect is not applied to the span's paint
                tp.pathEffect = null
            }
        }
    }
}
