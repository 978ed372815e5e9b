package app.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import tv.app1001.android.R

/**
 * Kind 0 shows pause or play, and any other kind shows volume_off or volume_on. playingState must
 * hold a Boolean or the cast throws.
 */
class PlayPauseButtonLambda(
    val playingState: State<*>,
    val kind: Int
) : Function3<Any?, Any?, Any?, Any?> {

    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any {
        when (kind) {
            0 -> {
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                // Drawing is skipped only when the masked flags equal exactly 16 and y() returns
                // true. For example, 16 may skip, while 17 always draws.
                if (intValue and 0x51 != 16 || !(p2 as W.o_2).y()) {
                    val painter = if (playingState.value as Boolean) {
                        val composerImpl = composer as W.o_2
                        // Each icon branch opens its own group key and closes it with q(false), so
                        // switching the state replaces the group instead of reusing the other
                        // icon's slot.
                        composerImpl.U(-2074476976)
                        val icon = A6.g_2.O(R.drawable.ic_pause, composerImpl, 0)
                        composerImpl.q(false)
                        icon
                    } else {
                        val composerImpl = composer as W.o_2
                        composerImpl.U(-2074474833)
                        val icon = A6.g_2.O(R.drawable.ic_play, composerImpl, 0)
                        composerImpl.q(false)
                        icon
                    }
                    n8.e_2.a(painter, null, null, null, null, 0f, null, composer, 56, 124)
                } else {
                    (p2 as W.o_2).O()
                }
                return Unit
            }
            else -> {
                val composer = p2 as Composer
                val intValue = (p3 as Number).toInt()
                if (intValue and 0x51 != 16 || !(p2 as W.o_2).y()) {
                    // Here a true state shows volume_off, and false shows volume_on.
                    val painter = if (playingState.value as Boolean) {
                        val composerImpl = composer as W.o_2
                        composerImpl.U(116284224)
                        val icon = A6.g_2.O(R.drawable.volume_off, composerImpl, 0)
                        composerImpl.q(false)
                        icon
                    } else {
                        val composerImpl = composer as W.o_2
                        composerImpl.U(116380417)
                        val icon = A6.g_2.O(R.drawable.volume_on, composerImpl, 0)
                        composerImpl.q(false)
                        icon
                    }
                    n8.e_2.a(painter, null, null, null, null, 0f, null, composer, 56, 124)
                } else {
                    (p2 as W.o_2).O()
                }
                return Unit
            }
        }
    }
}
