package overscroll

import android.view.ViewConfiguration
import kotlin.math.ln

/** The constants of the platform's spline fling (android.widget.OverScroller), for fling distances. */
object FlingConstants {
    /** The platform's default scroll friction. */
    val scrollFriction: Float = ViewConfiguration.getScrollFriction()

    /** ln(0.78) / ln(0.9), as OverScroller computes its deceleration. */
    val decelerationRate: Double = ln(0.78) / ln(0.9)

    val decelerationMinusOne: Double = decelerationRate - 1.0
}
