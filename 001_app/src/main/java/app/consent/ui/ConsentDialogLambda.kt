/*
 * Sends a two-argument composable call to one of three targets based on kind, always passing the
 * stored flags with the lowest bit set. The first constructor takes any kind plus two callbacks.
 * The second fixes kind to 4 and reuses onAccept and onDecline to hold a Q.m0_2 and an A.l. invoke
 * casts those fields back to whatever type its branch expects.
 */
package app.consent.ui

import Q.w2_2
import androidx.compose.runtime.Composer

class ConsentDialogLambda : Function2<Composer?, Int, Unit> {
    /**
     * Values 0 to 3 pick a callback target; any other value, including the 4 set by the second
     * constructor, goes to w2_2.b.
     */
    @JvmField val kind: Int
    @JvmField val selected: Boolean
    @JvmField val onDismiss: () -> Unit
    /**
     * Holds a Function0 from the first constructor or a Q.m0_2 from the second. If the first
     * constructor is given kind 4, invoke reaches the else branch, and that cast fails unless the
     * callback is also a Q.m0_2.
     */
    @JvmField val onAccept: Any
    @JvmField val onDecline: Any
    @JvmField val enabled: Boolean
    @JvmField val flags: Int

    constructor(selected: Boolean, onDismiss: () -> Unit, onAccept: Function0<Any?>, onDecline: Function1<Any?, Any?>, enabled: Boolean, flags: Int, kind: Int) {
        this.kind = kind
        this.selected = selected
        this.onDismiss = onDismiss
        this.onAccept = onAccept
        this.onDecline = onDecline
        this.enabled = enabled
        this.flags = flags
    }

    constructor(selected: Boolean, enabled: Boolean, colors: Q.m0_2, onDismiss: () -> Unit, interactionSource: A.l, flags: Int) {
        this.kind = 4
        this.selected = selected
        this.enabled = enabled
        this.onAccept = colors
        this.onDismiss = onDismiss
        this.onDecline = interactionSource
        this.flags = flags
    }

    override fun invoke(p1: Composer?, p2: Int) {
        when (kind) {
            0 -> {
                // Kinds 0 and 1 both call Ed.I_2.e, and kinds 2 and 3 both call Ma.i_2.i. No
                // branch uses p2.
                val flags = W.b_2.u(this.flags or 1)
                val decline = onDecline as Function1<Any?, Any?>
                val enabled = this.enabled
                Ed.I_2.e(selected, onDismiss, onAccept as Function0<Any?>, decline, enabled, p1, flags)
            }
            1 -> {
                val flags = W.b_2.u(this.flags or 1)
                val decline = onDecline as Function1<Any?, Any?>
                val enabled = this.enabled
                Ed.I_2.e(selected, onDismiss, onAccept as Function0<Any?>, decline, enabled, p1, flags)
            }
            2 -> {
                val flags = W.b_2.u(this.flags or 1)
                val decline = onDecline as Function1<Any?, Any?>
                val enabled = this.enabled
                Ma.i_2.i(selected, onDismiss, onAccept as Function0<Any?>, decline, enabled, p1, flags)
            }
            3 -> {
                val flags = W.b_2.u(this.flags or 1)
                val decline = onDecline as Function1<Any?, Any?>
                val enabled = this.enabled
                Ma.i_2.i(selected, onDismiss, onAccept as Function0<Any?>, decline, enabled, p1, flags)
            }
            else -> {
                val flags = W.b_2.u(this.flags or 1)
                val enabled = this.enabled
                val colors = onAccept as Q.m0_2
                w2_2.b(selected, enabled, colors, onDismiss, onDecline as A.l, p1, flags)
            }
        }
    }
}
