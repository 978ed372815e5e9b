/*
 * Wraps a DelayedAction call as a (Composer, Int) function, so the call can be made again with its
 * stored arguments.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.ui.feature

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import effects.DelayedAction
import kotlin.time.Duration

class ComposableRenderLambda(private val value: Duration, private val content: () -> Unit, private val changed: Int, private val flags: Int) :
    Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, unused: Int) {
        // Before updateChangedFlags, changed is ORed with 1, which sets its lowest bit.
        DelayedAction(value, content, composer, updateChangedFlags(changed or 1), flags)
    }
}
