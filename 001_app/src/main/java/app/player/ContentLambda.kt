/*
 * Replays a captured AdOverlay call as a function of a Composer, passing the stored modifier,
 * state, click handler and adjusted flags through on every call, whatever kind holds.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.player

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.updateChangedFlags
import androidx.compose.ui.Modifier
import app.player.ui.AdOverlay

class ContentLambda(
    val modifier: Modifier,
    val state: MutableState<*>,
    val onClick: Function0<*>,
    val changedFlags: Int,
    val kind: Int
) : Function2<Any?, Any?, Any?> {

    /**
     * Both branches are identical and p2 is ignored. OR-ing 1 into changedFlags always sets the
     * lowest bit before updateChangedFlags.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        val g = kind
        // p1 must be a Composer and p2 a Number; anything else throws ClassCastException before
        // AdOverlay runs.
        val composer = p1 as Composer
        (p2 as Number).toInt()
        when (g) {
            0 -> {
                val u = updateChangedFlags(changedFlags or 1)
                AdOverlay(modifier, state, onClick, composer, u)
                return Unit
            }
            else -> {
                val u = updateChangedFlags(changedFlags or 1)
                AdOverlay(modifier, state, onClick, composer, u)
                return Unit
            }
        }
    }
}
