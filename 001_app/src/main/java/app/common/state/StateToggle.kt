package app.common.state

import androidx.compose.runtime.MutableState

/** A dialog's button: flips [visible] (kinds 22, 23, 25 and 26 are the dialogs' two buttons). */
class StateToggle(private val visible: MutableState<Boolean>, @Suppress("unused") private val kind: Int) : () -> Unit {
    override fun invoke() {
        visible.value = !visible.value
    }
}
