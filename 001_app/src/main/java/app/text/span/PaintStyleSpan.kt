/*
 * Character span that applies a Compose DrawStyle to the TextPaint used for its text, either
 * filling or stroking the glyphs. As an UpdateAppearance span, it changes only how text is drawn,
 * not its measurement. The platform passes the paint to updateDrawState before drawing.
 */
package app.text.span

import android.graphics.Paint
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle as g_2
import androidx.compose.ui.graphics.drawscope.Fill as i_2
import androidx.compose.ui.graphics.drawscope.Stroke as j_2

class PaintStyleSpan(
    val style: g_2
) : CharacterStyle(), UpdateAppearance {

    override fun updateDrawState(tp: TextPaint?) {
        // Nothing is changed when no paint is supplied.
        if (tp == null) return

        // A style that is neither Fill nor Stroke leaves the paint untouched.
        when (style) {
            is i_2 -> {
                tp.style = Paint.Style.FILL
            }
            is j_2 -> {
                tp.style = Paint.Style.STROKE
                // Width and miter are copied unchanged, so the stroke uses Compose's pixel values.
                tp.strokeWidth = style.width
                tp.strokeMiter = style.miter

                val joinStyles = style.join
                // StrokeJoin values are compared one by one; anything unmatched falls back to
                // MITER.
                val join = when {
                    joinStyles == StrokeJoin.Miter -> Paint.Join.MITER
                    joinStyles == StrokeJoin.Round -> Paint.Join.ROUND
                    joinStyles == StrokeJoin.Bevel -> Paint.Join.BEVEL
                    else -> Paint.Join.MITER
                }
                tp.strokeJoin = join

                val capStyles = style.cap
                // Caps are mapped the same way; anything unmatched falls back to BUTT.
                val cap = when {
                    capStyles == StrokeCap.Butt -> Paint.Cap.BUTT
                    capStyles == StrokeCap.Round -> Paint.Cap.ROUND
                    capStyles == StrokeCap.Square -> Paint.Cap.SQUARE
                    else -> Paint.Cap.BUTT
                }
                tp.strokeCap = cap

                // The stroke's path effect is not applied to the span's paint
                tp.pathEffect = null
            }
        }
    }
}
