package app.ui.lambdas

import android.graphics.RenderEffect
import app.ui.lambdas.O_2
import app.ui.lambdas.P_2

/**
 * A blur render effect with the radii [radiusX] and [radiusY].
 * When both radii are zero, the effect from [k0.b_2.b] is used instead.
 *
 * @param edgeTreatment The edge treatment, converted with [O_2.G] for the blur.
 */
class BlurEffect(
    val edgeTreatment: Int,
    val radiusX: Float,
    val radiusY: Float,
) : P_2() {

    override fun b(): RenderEffect {
        // One nonzero radius is enough for a real blur. Only when both are zero is the fallback
        // effect used.
        return if (radiusX != 0f || radiusY != 0f) {
            return RenderEffect.createBlurEffect(
                radiusX,
                radiusY,
                O_2.G(edgeTreatment),
            )
        } else {
            k0.b_2.b()
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is BlurEffect) {
            return false
        }
        if (radiusX == other.radiusX && radiusY == other.radiusY) {
            // The edge treatment is compared with O_2.u, not ==.
            if (!O_2.u(edgeTreatment, other.edgeTreatment)) {
                return false
            }
            return true
        }
        return false
    }

    override fun hashCode(): Int {
        // Combines radiusX, radiusY and edgeTreatment with factor 31, the same fields equals
        // compares.
        val i = radiusX.hashCode() * 31
        val b = u.a_2.b(radiusY, i, 31)
        return edgeTreatment.hashCode() + b
    }

    override fun toString(): String {
        return "BlurEffect(renderEffect=null, radiusX=" + radiusX + ", radiusY=" + radiusY + ", edgeTreatment=" + O_2.M(edgeTreatment) + ")"
    }
}
