/*
 * One callback type does two jobs, chosen by mode. Modes 0 and 1 draw a horizontal line in the
 * stroke's brush across the bottom of the draw scope. Any other mode, such as the 2 set by the
 * m0_2 constructor, advances that animation state by one frame. widthDp is the stroke width in the
 * drawing modes and the time divisor in the frame mode.
 */
package app.ui.pageindicator

import W.F0_2
import app.ui.screens.e_2
import app.ui.screens.j_2
import r0.c_2
import v.m0_2
import w.v_2

class IndicatorDrawLambda private constructor(
    private val mode: Int,
    private val widthDp: Float,
    private val state: Any
) : Function1<Any?, Unit> {
    constructor(widthDp: Float, border: v_2, mode: Int) : this(mode, widthDp, border)

    constructor(state: m0_2, widthDp: Float) : this(2, widthDp, state)

    override fun invoke(input: Any?) {
        when (mode) {
            0 -> {
                val scope = (input as c_2)
                scope.m0()
                val strokeWidth = widthDp
                if (!f1.f_2.a(strokeWidth, 0f)) {
                    // For example, density 2 and widthDp 3 give a 6px stroke; if j_2.b of the size
                    // is 100, the line's centre sits at 97, so the stroke spans 94 to 100.
                    val strokePx = scope.getDensity() * strokeWidth
                    // Line runs along the bottom edge
                    val offset = j_2.b(scope.getSize_NH_jbRc()) - strokePx / 2
                    r0.f_2.g(
                        scope,
                        (state as v_2).b,
                        e_2.c(0f, offset),
                        e_2.c(j_2.d(scope.getSize_NH_jbRc()), offset),
                        strokePx,
                        0f,
                        496
                    )
                }
            }

            1 -> {
                val scope = (input as c_2)
                scope.m0()
                val strokeWidth = widthDp
                if (!f1.f_2.a(strokeWidth, 0f)) {
                    val strokePx = scope.getDensity() * strokeWidth
                    val offset = j_2.b(scope.getSize_NH_jbRc()) - strokePx / 2
                    r0.f_2.g(
                        scope,
                        (state as v_2).b,
                        e_2.c(0f, offset),
                        e_2.c(j_2.d(scope.getSize_NH_jbRc()), offset),
                        strokePx,
                        0f,
                        496
                    )
                }
            }

            else -> {
                val frameTimeNanos = (input as Number).toLong()
                val animationState = (state as m0_2)
                if (animationState.h()) return
                val current = animationState.g
                // Long.MIN_VALUE marks a state that has not seen a frame yet. The first frame's
                // time is stored as the start, the flag is set to true, and that frame's playTime
                // is 0.
                if (current.j() == Long.MIN_VALUE) {
                    current.l(frameTimeNanos)
                    (animationState.a.a as F0_2).setValue(true)
                }
                var playTime = frameTimeNanos - current.j()
                val duration = widthDp
                // With a non-zero widthDp the elapsed time is divided by it before zd.a_2.M; for
                // example, start 1000, frame 5000 and widthDp 2 pass 2000.0. With 0 the raw
                // elapsed time is used, and i gets true as its second argument.
                if (duration != 0f) {
                    playTime = zd.a_2.M(playTime.toDouble() / duration)
                }
                val player = animationState.b
                if (player == null) animationState.f.l(playTime)
                animationState.i(playTime, duration == 0f)
            }
        }
    }
}
