package overscroll

import android.os.Build
import android.widget.EdgeEffect
import androidx.annotation.RequiresApi

/** EdgeEffect calls that exist from API 31 (Android 12, stretch overscroll) on. */
@RequiresApi(Build.VERSION_CODES.S)
object EdgeEffectApi31 {
    /** How far the edge effect is stretched, as a fraction of its size. */
    fun getDistance(edgeEffect: EdgeEffect): Float = edgeEffect.distance
}
