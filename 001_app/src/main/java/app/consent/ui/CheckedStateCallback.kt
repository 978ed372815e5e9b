/*
 * Each time this callback is invoked, it reads checkedState as a Boolean and passes it to
 * viewModel; both kind branches do the same thing.
 */
package app.consent.ui

import androidx.compose.runtime.MutableState as W_2

class CheckedStateCallback(
    @JvmField val viewModel: Function1<Any?, Any?>,
    @JvmField val checkedState: W_2<*>,
    @JvmField val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                // The cast throws if the state holds null or a non-Boolean value.
                val value = checkedState.value as Boolean
                viewModel.invoke(value)
            }
            else -> {
                val value = checkedState.value as Boolean
                viewModel.invoke(value)
            }
        }
    }
}
